/*
 * Shows the answering machine's recorded calls and a status line saying whether the machine is
 * active. onCreateView inflates the layout and binds the views. onResume then reloads the list
 * with MainActivity's current search query, registers a RefreshListener with DialogUtil so the
 * list can be reloaded later, and recomputes the status. The list is read from the
 * answering_machine table with the newest first, filtered in memory and handed to a new
 * RecordingsAdapter. Stopping the fragment stops any playback started through PlaybackFragment.
 */
package com.briritix.telman.answering_machine.view;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.controller.DialogUtil;
import com.briritix.telman.global.BaseFragment;
import com.briritix.telman.global.G;
import com.briritix.telman.main.MainActivity;
import com.briritix.telman.voice.PlaybackFragment;

import java.util.ArrayList;

public class AnsweringMachineFragment extends BaseFragment {
    LinearLayout emptyLayout, statusRow, settingsRow;
    RecyclerView recordingsList;
    LinearLayoutManager layoutManager;
    TextView statusText;
    /**
     * Holds the last status text chosen by refreshStatus and starts out empty.
     */
    String statusMessage = "";

    /**
     * Chooses the status text and colour. On Android O and later, or whenever the notification
     * service is running, the message depends on the premium check and the ANSWERING_MACHINE
     * preference. Below O without the service, the machine is also switched off in preferences and
     * its notification is updated, so the stored flag and the notification both show it as off.
     */
    private void refreshStatus() {

        // both operands are always evaluated
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O | CommandHelper.isNotificationServiceRunning()) {
            boolean testPassed = CommandHelper.checkTestPassed(G.premiumOptionKey, false, 3);
            if (testPassed) {
                boolean answeringMachineOn = CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false);
                if (answeringMachineOn) {
                    // 5 seconds is the default when the delay has never been saved, the same
                    // default the settings screen uses.
                    long delay = CommandHelper.accessIntPref("read", "ANSWERING_DELAY_SECONDS", 5);
                    statusMessage = CommandHelper.getResourceString(R.string.answering_machine_activated) + " " + CommandHelper.getResourceString(R.string.start_recording_message)+" "+ delay + " " + CommandHelper.getResourceString(R.string.seconds_word);
                    statusText.setTextColor(Color.parseColor("#FF99CC00"));
                } else {
                    statusMessage = CommandHelper.getResourceString(R.string.answering_machine_disabled) + " " + CommandHelper.getResourceString(R.string.answering_machine_disabled_description);
                    statusText.setTextColor(Color.RED);
                }
            } else {
                statusMessage = CommandHelper.getResourceString(R.string.answering_machine_disabled) + " " + CommandHelper.getResourceString(R.string.answering_machine_disabled_description);
                statusText.setTextColor(Color.RED);
            }
            statusText.setText(statusMessage);
        } else if (!CommandHelper.isNotificationServiceRunning()) {
            statusMessage = CommandHelper.getResourceString(R.string.answering_machine_disabled) +" " + CommandHelper.getResourceString(R.string.answering_machine_disabled_description);
            statusText.setTextColor(Color.RED);
            statusText.setText(statusMessage);
            CommandHelper.accessBooleanPref("save", "ANSWERING_MACHINE", false);
            AnsweringMachineSettingActivity.updateNotification();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.answering_machine_layout, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up rows added or marked read while the fragment was
        // hidden, and applies the search text MainActivity holds at that moment.
        loadRecordings(MainActivity.searchQuery);
        // A new listener is registered on every resume. It holds this fragment, so a callback from
        // the dialog reloads this list.
        DialogUtil.setRefreshListener(new RefreshListener(this));
        refreshStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here keeps audio from continuing after the fragment leaves the screen.
        PlaybackFragment.stopPlayback();
    }

    private void bindViews(View v) {
        // The layout manager is set here, before loadRecordings attaches an adapter, because
        // RecyclerView does not lay out rows without one.
        layoutManager = new LinearLayoutManager(G.appContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordingsList = (RecyclerView) v.findViewById(R.id.recordingsList);
        emptyLayout = (LinearLayout) v.findViewById(R.id.emptyLayout);
        statusRow = (LinearLayout) v.findViewById(R.id.statusRow);
        settingsRow = (LinearLayout) v.findViewById(R.id.settingsRow);
        statusText = (TextView) v.findViewById(R.id.statusText);

        recordingsList.setLayoutManager(layoutManager);

        settingsRow.setOnClickListener(new SettingsOpenListener(this));
    }

    /**
     * Reads the whole table and filters it in memory. The query first goes through
     * toEnglishDigits. A query of two or more characters keeps rows whose phone or looked-up
     * contact name contains it, while a shorter query keeps every row. For example, "12" keeps a
     * row with phone "0912…", and "1" keeps all rows.
     */
    void loadRecordings(String query) {
        query = CommandHelper.toEnglishDigits(query);

        ArrayList<RecordingItem> recordings = new ArrayList<>();
        Cursor c = null;

        try {

            // Sorting by id descending puts rows with higher ids at the top.
            c = G.database.rawQuery("SELECT * FROM answering_machine ORDER BY id DESC", null);

            if (c != null) {
                while (c.moveToNext()) {
                    RecordingItem recording = new RecordingItem();
                    recording.recordingId = c.getString(c.getColumnIndex("id"));
                    recording.fileName = c.getString(c.getColumnIndex("fileName"));
                    recording.phone = c.getString(c.getColumnIndex("phone"));
                    // The name is looked up from the phone number for each row, and the filter
                    // below matches against this looked-up name.
                    recording.contactName = CommandHelper.getContactName(G.appContext, recording.phone);
                    recording.time = c.getString(c.getColumnIndex("time"));
                    recording.type = c.getString(c.getColumnIndex("typ"));
                    recording.readFlag = c.getInt(c.getColumnIndex("read"));

                    if (query.length() > 1) {
                        if (recording.phone.contains(query) || recording.contactName.contains(query)) {
                            recordings.add(recording);
                        }
                    } else {
                        recordings.add(recording);
                    }
                }

                if (!c.isClosed()) {
                    c.close();
                }
            }

            // Each load builds a new adapter and replaces the old one instead of updating it in
            // place.
            RecordingsAdapter rAdapter = new RecordingsAdapter(recordings);

            recordingsList.setAdapter(rAdapter);
        } catch (Exception e) {
            // A failed load still closes its cursor.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // This runs after the try, so it also runs when loading fails. In that case recordings
        // holds only the rows added before the failure, and its size is what is passed here.
        CommandHelper.updateLayoutVisibility(emptyLayout, recordingsList, CommandHelper.getResourceString(R.string.no_recordings_available_tap_to_record), recordings.size());
    }
}
