/*
 * Drives the greeting screens end to end. Each test opens the selection list for one slot from the
 * answering machine settings, then chooses, records or imports a voice. It checks the description
 * that the rebuilt settings screen shows and the file the player holds during a simulated call.
 * Before every test the profile folder is emptied and refilled with small placeholder voices, the
 * shadow player is told each known file lasts 3 seconds, and the needed permissions are granted.
 */
package com.briritix.telman.answering_machine.select_greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.answering_machine.view.AnsweringMachineSettingActivity;
import com.briritix.telman.answering_rules.AnsweringMachine;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;
import com.briritix.telman.voice.AudioRecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Choosing, recording and importing greetings: from a settings row back to the settings screen and the next call. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "com.briritix.telman.voice") // its timer reads the clock the test moves
public class GreetingJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fillProfile() throws IOException {
        File profile = new File(G.defaultProfilePath);
        profile.mkdirs();
        // Files left by an earlier test, such as a recording or an import, are removed so every
        // list starts from the same three voices.
        for (File left : profile.listFiles()) {
            left.delete();
        }
        // As the first test asserts, the welcome list shows only english_women_u_w.mp3, and the
        // goodbye list shows the other two.
        for (String voice : new String[]{"english_women_u_w.mp3", "english_man_2_g.mp3", "g_beep_n_n.mp3"}) {
            write(new File(G.defaultProfilePath, voice));
        }
        for (String voice : new String[]{"english_women_u_w.mp3", "english_man_2_g.mp3", "g_beep_n_n.mp3", "you_you_recorded_g.m4a", "you_you_import_w.mp3"}) {
            // MediaInfo(3000, 0) is a 3000 ms duration with no preparation delay. The recorded and
            // imported names are included because tests create those files later.
            ShadowMediaPlayer.addMediaInfo(voice(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_PHONE_STATE);
    }

    private static void write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is never played as audio here; a file of that name only needs to exist.
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
    }

    private static DataSource voice(String name) {
        // Built from the profile path plus the file name, so assertEquals against the player's
        // data source compares paths.
        return DataSource.toDataSource(G.defaultProfilePath + "/" + name);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static SelectGreetingActivity open(int settingsRow) {
        AnsweringMachineSettingActivity settings = Robolectric.buildActivity(AnsweringMachineSettingActivity.class).setup().get();
        settings.findViewById(settingsRow).performClick();
        // The selection activity is built from the intent that the row click started, so whatever
        // that intent carries reaches it.
        return Robolectric.buildActivity(SelectGreetingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    private static List<String> titles(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // Only rows laid out as children are read. The short lists fit the configured screen, and
        // sorting removes any dependence on adapter order.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i).findViewById(R.id.small_text_view)));
        }
        Collections.sort(titles);
        return titles;
    }

    /** The job ends on the settings screen: the text it shows in the given view. */
    private static String settingsShow(Activity from, int view) {
        shadowMainLooper().idle(); // the closing dialog's messages run before the next screen starts, as on a phone
        Intent next = shadowOf(from).getNextStartedActivity();
        return text(Robolectric.buildActivity(AnsweringMachineSettingActivity.class, next).setup().get().findViewById(view));
    }

    private void phone(String state) {
        // "state" and "incoming_number" are the values of TelephonyManager.EXTRA_STATE and
        // EXTRA_INCOMING_NUMBER.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("state", state).putExtra("incoming_number", "5550100"));
        shadowMainLooper().idle();
    }

    /** Rings, lets the machine answer, and gives what it plays the given time after answering. */
    private DataSource nextCallPlays(long afterAnswerMs) {
        CommandHelper.accessBooleanPref("save", "ANSWERING_MACHINE", true);
        CommandHelper.accessIntPref("save", "ANSWERING_ALLOWED_SECONDS", 1);
        // Six seconds of ringing is well past the one allowed second set above.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        shadowMainLooper().idleFor(Duration.ofSeconds(6));
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        shadowMainLooper().idleFor(Duration.ofMillis(afterAnswerMs));
        // Read while still off hook, before the idle broadcast ends the call; the tests pass 1200
        // ms for the goodbye and 0 for the welcome.
        DataSource played = shadowOf(AnsweringMachine.getPlayer()).getDataSource();
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        return played;
    }

    @Test
    public void eachListShowsTheVoicesOfItsSlot() throws IOException {
        // The name does not follow the greeting file pattern, so it must appear in neither list.
        write(new File(G.defaultProfilePath, "notes.mp3")); // not a greeting's name
        String english = app.getString(R.string.english);
        // Titles are the language, a number and then a description in brackets. The unnumbered
        // voice leaves two spaces before the bracket, while the second voice shows 2.
        assertEquals(Arrays.asList(english + "  (" + app.getString(R.string.description_female_voice) + ")"), titles(open(R.id.welcomeRow)));
        assertEquals(Arrays.asList(app.getString(R.string.beep), english + " 2 (" + app.getString(R.string.description_male_voice) + ")"), titles(open(R.id.goodbyeRow)));
    }

    @Test
    public void selectingAVoiceMakesItTheGoodbye() {
        SelectGreetingActivity a = open(R.id.goodbyeRow);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Row order is not fixed, so whichever of the two rows is not the beep is taken.
        View row = text(list.getChildAt(0).findViewById(R.id.small_text_view)).equals(app.getString(R.string.beep)) ? list.getChildAt(1) : list.getChildAt(0);
        row.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        shadowMainLooper().idleFor(Duration.ofMillis(1200));
        // 1200 ms into the 3000 ms voice shows 00:01, because only whole seconds are shown.
        assertEquals("00:01", text(d.findViewById(R.id.service_date)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.stop).getVisibility());
        // At 3200 ms the voice has ended, so the display is back to 00:00 and the play button is
        // shown again.
        shadowMainLooper().idleFor(Duration.ofMillis(2000)); // the 3 s voice ends
        assertEquals("00:00", text(d.findViewById(R.id.service_date)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.play).getVisibility());
        d.findViewById(R.id.action_btn).performClick();
        assertEquals(text(row.findViewById(R.id.small_text_view)), settingsShow(a, R.id.goodbyeDescription));
        assertEquals(voice("english_man_2_g.mp3"), nextCallPlays(1200));
    }

    @Test
    public void recordingAGreetingMakesItTheGoodbye() throws IOException {
        SelectGreetingActivity a = open(R.id.goodbyeRow);
        a.findViewById(R.id.record_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View confirm = d.findViewById(R.id.action_btn);
        // The confirm button stays hidden until a take exists.
        assertEquals(View.GONE, confirm.getVisibility());
        // The first take is deleted and the second is kept, which checks that deleting hides the
        // confirm button again.
        for (int take = 0; take < 2; take++) {
            d.findViewById(R.id.recordButton).performClick();
            shadowMainLooper().idleFor(Duration.ofMillis(2100));
            // 2100 ms of looper time divided by 1000 truncates to 2 seconds.
            assertEquals("00:02", text(d.findViewById(R.id.timeView)));
            // The static field is read by name, so renaming it in AudioRecordFragment breaks this
            // test.
            MediaRecorder recorder = ReflectionHelpers.getStaticField(AudioRecordFragment.class, "recorder");
            // The shadow recorder writes no file, so one is created at its output path before
            // stopping.
            write(new File(shadowOf(recorder).getOutputPath())); // the microphone's part
            d.findViewById(R.id.stopButton).performClick();
            assertEquals(View.VISIBLE, confirm.getVisibility());
            d.findViewById(R.id.playButton).performClick();
            assertTrue(AudioRecordFragment.player.isPlaying());
            if (take == 0) {
                d.findViewById(R.id.deleteButton).performClick();
                // Takes are saved in the profile as you_you_recorded_g.m4a, the name that the
                // final call assertion also expects.
                assertFalse(new File(G.defaultProfilePath, "you_you_recorded_g.m4a").exists());
                assertEquals(View.GONE, confirm.getVisibility());
            }
        }
        confirm.performClick();
        assertEquals(app.getString(R.string.default_voice) + " " + app.getString(R.string.recorded), settingsShow(a, R.id.goodbyeDescription));
        assertEquals(voice("you_you_recorded_g.m4a"), nextCallPlays(1200));
    }

    /** As on a phone, stop() fails when a recording ends right after it starts. */
    @Implements(MediaRecorder.class)
    public static class RecorderWithoutAudio extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = RecorderWithoutAudio.class)
    public void recordingStoppedAtOnceStillFreesTheRecorder() {
        open(R.id.goodbyeRow).findViewById(R.id.record_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.recordButton).performClick();
        // The recorder is captured before stopping, because the static field is expected to be
        // null afterwards.
        MediaRecorder recorder = ReflectionHelpers.getStaticField(AudioRecordFragment.class, "recorder");
        d.findViewById(R.id.stopButton).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertNull(ReflectionHelpers.getStaticField(AudioRecordFragment.class, "recorder"));

        // A second recording checks the other way out: dismissing the dialog while it records must
        // also release the recorder.
        d.findViewById(R.id.recordButton).performClick();
        // This is the new recorder started by the second click.
        recorder = ReflectionHelpers.getStaticField(AudioRecordFragment.class, "recorder");
        d.dismiss(); // the closing dialog removes the fragment while it records
        shadowMainLooper().idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void importingAnMp3MakesItTheWelcome() throws IOException {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        write(new File(music, "song.mp3"));
        write(new File(music, "notes.txt"));
        SelectGreetingActivity a = open(R.id.welcomeRow);
        a.findViewById(R.id.import_button).performClick();
        // The file picker's list is taken as the first child of the dialog's content view.
        ListView files = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Position 0 is the parent-folder entry. The loop then scans forward for Music, whose
        // position depends on what else the storage root holds.
        assertEquals("..", files.getItemAtPosition(0));
        int at = 1;
        while (!"Music".equals(files.getItemAtPosition(at))) at++;
        shadowOf(files).performItemClick(at);
        // Inside Music only .. and song.mp3 are listed, so notes.txt is filtered out.
        assertEquals(2, files.getCount());
        assertEquals("song.mp3", files.getItemAtPosition(1));
        shadowOf(files).performItemClick(1);
        assertEquals(app.getString(R.string.default_voice) + " " + app.getString(R.string.imported), settingsShow(a, R.id.welcomeDescription));
        // The import is stored as you_you_import_w.mp3, and that is the file the player holds
        // right after answering.
        assertEquals(voice("you_you_import_w.mp3"), nextCallPlays(0));
    }
}
