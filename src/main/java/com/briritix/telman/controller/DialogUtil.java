/*
 * All builders are static. Voice dialogs are built on the activity passed in, while message
 * dialogs always use G.currentActivity. createDialog gives each voice dialog a titleless window
 * and a close button that only dismisses. Each builder then fills the title and buttons, sets a
 * DialogDismissListener so closing stops playback or removes the record fragment, and shows the
 * dialog. Playback dialogs start the waveform only after show. The record dialog attaches its
 * fragment before show. The static refreshListener is shared with DeleteRecordingListener.
 */
package com.briritix.telman.controller;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.callback.StringCallback;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;
import com.briritix.telman.voice.AudioRecordFragment;

/**
 * The app's dialogs: a recording, a greeting, recording a greeting, the rating request and plain
 * messages. Voice dialogs share the voice_dialog layout; the others use progress_dialog without its
 * progress part.
 */
public class DialogUtil {
    /**
     * Told after a recording is deleted, so the recordings list reloads.
     */
    static StringCallback refreshListener;

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public static void setRefreshListener(StringCallback listener) {
        refreshListener = listener;
    }

    private static Dialog createDialog(AppCompatActivity activity, int layout) {
        Dialog dialog = new Dialog(activity);
        // requestFeature must come before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // The close button gets no callback, so it only dismisses. Dismissing still fires whatever
        // dismiss listener the builder sets afterwards.
        dialog.findViewById(R.id.close_btn).setOnClickListener(new CloseClickListener(dialog, null));
        return dialog;
    }

    /**
     * Plays folder/fileName.m4a at once and names the caller; the dialog offers calling back and
     * deleting the row and its file.
     */
    public static void showRecordingDialog(AppCompatActivity activity, String table, String fileName, String folder, String contactName, String id, String phone) {
        Dialog dialog = createDialog(activity, R.layout.voice_dialog);
        // getContactName gives the number itself when no contact matches.
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(contactName.equals(phone) ? phone : contactName + " " + phone);
        // The delete path adds the same .m4a suffix as the played file, e.g. folder "rec" and name
        // "a1" give "rec/a1.m4a".
        dialog.findViewById(R.id.action_btn).setOnClickListener(new CallBackClickListener(dialog, activity, phone));
        dialog.findViewById(R.id.delete_btn).setOnClickListener(new DeleteRecordingListener(dialog, table, id, folder + "/" + fileName + ".m4a"));
        // null means there is no fragment to remove; only playback is stopped.
        dialog.setOnDismissListener(new DialogDismissListener(null));
        dialog.show();
        // Runs after show. Recordings get .m4a added here, while showGreetingDialog passes
        // fileName exactly as given.
        CommandHelper.showVoiceWaveform(fileName + ".m4a", true, (FrameLayout) dialog.findViewById(R.id.voice_container), folder);
    }

    /**
     * Plays folder/fileName at once; confirming saves name as the greeting of this type with the
     * title as its description.
     */
    public static void showGreetingDialog(AppCompatActivity activity, String fileName, String folder, String name, String type, String title) {
        Dialog dialog = createDialog(activity, R.layout.voice_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        // Greetings cannot be deleted from this dialog, so only confirm and close remain.
        dialog.findViewById(R.id.delete_btn).setVisibility(View.GONE);
        Button confirmButton = (Button) dialog.findViewById(R.id.action_btn);
        confirmButton.setText(R.string.confirm_string);
        // The name saved is name, which may differ from the played fileName.
        // GreetingSelectListener uses type to choose between the welcome and goodbye keys.
        confirmButton.setOnClickListener(new GreetingSelectListener(dialog, folder, name, type, title));
        dialog.setOnDismissListener(new DialogDismissListener(null));
        dialog.show();
        CommandHelper.showVoiceWaveform(fileName, true, (FrameLayout) dialog.findViewById(R.id.voice_container), folder);
    }

    /**
     * Hosts an AudioRecordFragment that records folder/fileName.m4a (the fragment itself always
     * writes under G.defaultProfilePath); confirming selects the recording for the action.
     */
    public static void showRecordDialog(AppCompatActivity activity, String fileName, String folder, String action) {
        Dialog dialog = createDialog(activity, R.layout.voice_dialog);
        // The title and the dialog's delete button are hidden; deleting a take is left to the
        // fragment's own controls.
        dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        dialog.findViewById(R.id.delete_btn).setVisibility(View.GONE);
        Button confirmButton = (Button) dialog.findViewById(R.id.action_btn);
        confirmButton.setText(R.string.confirm_string);
        // The name passed on gains .m4a, so GreetingSelectListener checks folder/fileName.m4a. The
        // saved description is the default-voice and recorded strings joined by a space.
        confirmButton.setOnClickListener(new GreetingSelectListener(dialog, folder, fileName + ".m4a", action,
                CommandHelper.getResourceString(R.string.default_voice) + " " + CommandHelper.getResourceString(R.string.recorded)));
        // The listener checks the same path that confirm will save, so confirm is visible only
        // while that file exists.
        RecordingStoppedListener listener = new RecordingStoppedListener(confirmButton, folder + "/" + fileName + ".m4a");
        // Sets the confirm button for a recording left from an earlier time.
        listener.onRecordingStopped();
        // Both are statics on AudioRecordFragment, set before the fragment is added. A later
        // record dialog replaces them.
        AudioRecordFragment.setListener(listener);
        AudioRecordFragment.fileName = fileName;
        // A dialog's views are outside the activity's view tree, so the fragment is added without
        // a container and its view is put into the dialog.
        AudioRecordFragment fragment = new AudioRecordFragment();
        // commitNow runs the transaction at once, so the fragment has gone through its view
        // creation before the next line reads getView. A plain commit would run later.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "record").commitNow();
        ((FrameLayout) dialog.findViewById(R.id.voice_container)).addView(fragment.getView());
        // Dismissal removes this fragment, so each record dialog adds and later removes its own
        // instance.
        dialog.setOnDismissListener(new DialogDismissListener(fragment));
        dialog.show();
    }

    private static Dialog createMessageDialog(String title, String text, StringCallback callback) {
        // Built on G.currentActivity, so the dialog appears over whatever activity is current at
        // the time of the call.
        Dialog dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        // With pr_layout hidden, the progress layout serves as a plain title, message and buttons
        // dialog.
        dialog.findViewById(R.id.pr_layout).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.pr_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.pr_msg)).setText(text);
        // Only cancel_btn receives the callback; each caller sets up donate_btn itself.
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new CloseClickListener(dialog, callback));
        return dialog;
    }

    /**
     * Asks on G.currentActivity for a rating in the store.
     */
    public static void showRateDialog() {
        // The callback is null, so closing the rating request reports nothing.
        Dialog dialog = createMessageDialog(CommandHelper.getResourceString(R.string.app_name), CommandHelper.getResourceString(R.string.rate_msg), null);
        // donate_btn is reused as the rate-now button.
        Button rateButton = (Button) dialog.findViewById(R.id.donate_btn);
        rateButton.setText(R.string.rate_now);
        rateButton.setOnClickListener(new RateClickListener(dialog));
        dialog.show();
    }

    /**
     * Shows the text on G.currentActivity under the title, or the app's name when title is null;
     * closing tells the callback, when one is given.
     */
    public static void showMessageDialog(String text, String title, StringCallback callback) {
        Dialog dialog = createMessageDialog(title != null ? title : CommandHelper.getResourceString(R.string.app_name), text, callback);
        // Plain messages hide donate_btn, which leaves cancel as their only button.
        dialog.findViewById(R.id.donate_btn).setVisibility(View.GONE);
        dialog.show();
    }
}
