/*
 * Robolectric tests drive the answering-machine settings screen from outside: each test seeds
 * preferences through CommandHelper, builds the activity, clicks rows or moves seek bars, then
 * checks switches, labels, stored preferences, launched intents and the status notification.
 * Preferences saved by one step are read back by later steps and by freshly opened screens, so the
 * order of clicks inside a test matters; a second click on a row flips its switch back. Small
 * helpers open a new activity, read label text, resolve resource strings and reach the shadow
 * notification manager.
 */
package com.briritix.telman.answering_machine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.answering_machine.select_greeting.SelectGreetingActivity;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;
import com.briritix.telman.language.LanguageSelectActivity;
import com.briritix.telman.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The qualifiers fix a 360x640 dp xhdpi device, so every test inflates the layouts at the same
 * size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsScreenTest {

    /**
     * Expected texts are built from the same resource strings the screen uses, so no assertion
     * hard-codes a translated word.
     */
    private static String s(int id) {
        return CommandHelper.getResourceString(id);
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    /**
     * Each call builds a new activity and runs it through create, start and resume, so it shows
     * the preferences as they stand at that moment; tests call it again after a row click has
     * finished the previous screen.
     */
    private static AnsweringMachineSettingActivity open() {
        return Robolectric.buildActivity(AnsweringMachineSettingActivity.class).setup().get();
    }

    /**
     * The shadow lets tests look up posted notifications by id and turn the app's notifications
     * off before the screen opens.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) G.appContext.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void opensFromMainScreenAndItsDelayReachesTheStatusLine() {
        CommandHelper.prepareDatabase();
        // The controller is kept so the main screen can be paused and resumed around the visit to
        // settings.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.settingsRow).performClick();
        // getNextStartedActivity consumes the intent, so the row's intent is kept and the settings
        // screen below is built from exactly what the row sent.
        Intent fromRow = shadowOf(main).getNextStartedActivity();
        assertEquals(AnsweringMachineSettingActivity.class.getName(), fromRow.getComponent().getClassName());
        main.findViewById(R.id.overflow_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(R.id.menu_answering_machine_settings, 0);
        assertEquals(AnsweringMachineSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        mainController.pause();
        AnsweringMachineSettingActivity a = Robolectric.buildActivity(AnsweringMachineSettingActivity.class, fromRow).setup().get();
        assertTrue((a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(View.GONE, a.findViewById(R.id.warningText).getVisibility());
        // One click per row toggles its switch; the asserts below show the machine, speaker and
        // on-demand ending on while notifications end off, so notifications start switched on.
        for (View row : new View[]{a.answeringMachineRow, a.notificationRow, a.speakerPhoneRow, a.onDemandRow}) {
            row.performClick();
        }
        // The delay of 12 is checked later on the main screen's status line; 90 and 9 lie inside
        // their bars' limits, so the labels show them unchanged.
        a.delaySeekBar.setProgress(12);
        a.allowedSecondsSeekBar.setProgress(90);
        a.volumeSeekBar.setProgress(9);
        assertTrue(a.answeringMachineSwitch.isChecked());
        assertFalse(a.notificationSwitch.isChecked());
        assertTrue(a.speakerPhoneSwitch.isChecked() && a.onDemandSwitch.isChecked());
        assertEquals(s(R.string.maximum_recording_length) + " 90 " + s(R.string.seconds_word), text(a.allowedSecondsLabel));
        assertEquals(s(R.string.speakerphone_volume) + " 9", text(a.volumeLabel));

        // Back finishes settings, and main must re-read the saved delay on resume: activated text,
        // recording text, 12 and the seconds word joined by spaces.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        mainController.resume();
        assertEquals(s(R.string.answering_machine_activated) + " " + s(R.string.start_recording_message) + " 12 " + s(R.string.seconds_word),
                text((TextView) main.findViewById(R.id.statusText)));
    }

    @Test
    public void rowsFlipAndSaveTheirSwitchesAndOpenTheirScreens() {
        // The speaker switch, a welcome description and a language name are saved, and
        // notifications are turned off, before the screen opens, so the screen must show saved
        // values and its warning.
        CommandHelper.accessBooleanPref("save", "ANSWERING_MACHINE_SPEAKER_PHONE", true);
        CommandHelper.accessStringPref("save", "ANSWERING_MACHINE_WELCOME_DESCRIPTION", "Hello voice");
        CommandHelper.accessStringPref("save", "language", "Deutsch");
        notifications().setNotificationsEnabled(false);
        AnsweringMachineSettingActivity a = open();
        // The warning shows here because notifications were turned off; in the first test, with
        // them on, it is gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.warningText).getVisibility());
        assertEquals("Hello voice", text(a.welcomeDescription));
        // With no goodbye description saved, the label falls back to the no_greeting_selected
        // string.
        assertEquals(s(R.string.no_greeting_selected), text(a.goodbyeDescription));
        assertEquals("Deutsch", text(a.languageLabel));

        assertTrue(a.speakerPhoneSwitch.isChecked());
        a.speakerPhoneRow.performClick();
        assertFalse(a.speakerPhoneSwitch.isChecked());
        // Reading with a default of true and getting false proves the click wrote false rather
        // than leaving the key unset.
        assertFalse(CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE_SPEAKER_PHONE", true));
        a.onDemandRow.performClick();
        assertTrue(a.onDemandSwitch.isChecked());
        assertTrue(CommandHelper.accessBooleanPref("read", "onDemand", false));
        a.onDemandRow.performClick();
        assertFalse(CommandHelper.accessBooleanPref("read", "onDemand", true));

        // Welcome and goodbye both open SelectGreetingActivity and differ only by the "action"
        // extra; the settings screen finishes itself, so a new one is opened before each further
        // row.
        a.welcomeRow.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectGreetingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("welcome", next.getStringExtra("action"));
        assertTrue(a.isFinishing());
        a = open();
        a.goodbyeRow.performClick();
        assertEquals("goodbye", shadowOf(a).getNextStartedActivity().getStringExtra("action"));
        a = open();
        a.languageRow.performClick();
        assertEquals(LanguageSelectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void barsShowSavedValuesAndKeepTheirLimits() {
        CommandHelper.accessIntPref("save", "ANSWERING_DELAY_SECONDS", 9);
        CommandHelper.accessIntPref("save", "ANSWERING_ALLOWED_SECONDS", 60);
        CommandHelper.accessIntPref("save", "SPEAKER_VOLUME", 7);
        AnsweringMachineSettingActivity a = open();
        assertEquals(9, a.delaySeekBar.getProgress());
        assertEquals(60, a.allowedSecondsSeekBar.getProgress());
        assertEquals(7, a.volumeSeekBar.getProgress());
        assertEquals(s(R.string.start_recording_message) + " 9 " + s(R.string.seconds_word), text(a.delayLabel));

        // Each row holds two set/expected pairs for one bar. Delay 99 is saved as 30. Allowed
        // seconds 10 is saved as 30 and 500 as 120. Volume 0 is saved as 1 and 20 as 15. So the
        // saved value and the label never leave the limits.
        int[][] cases = {{0, 0, 99, 30}, {10, 30, 500, 120}, {0, 1, 20, 15}};
        String[] keys = {"ANSWERING_DELAY_SECONDS", "ANSWERING_ALLOWED_SECONDS", "SPEAKER_VOLUME"};
        SeekBar[] bars = {a.delaySeekBar, a.allowedSecondsSeekBar, a.volumeSeekBar};
        TextView[] labels = {a.delayLabel, a.allowedSecondsLabel, a.volumeLabel};
        int[] prefixes = {R.string.start_recording_message, R.string.maximum_recording_length, R.string.speakerphone_volume};
        for (int i = 0; i < 3; i++) {
            // j takes the values 0 and 2, the first index of each pair.
            for (int j = 0; j < 4; j += 2) {
                bars[i].setProgress(cases[i][j]);
                int expected = cases[i][j + 1];
                // A default of -1 makes a missing save fail, and the key names the failing bar in
                // the message.
                assertEquals(keys[i], expected, CommandHelper.accessIntPref("read", keys[i], -1));
                // Only the delay and allowed-seconds labels end with the seconds word; the volume
                // label is its prefix and the number.
                assertEquals(s(prefixes[i]) + " " + expected + (i < 2 ? " " + s(R.string.seconds_word) : ""), text(labels[i]));
            }
        }
    }

    @Test
    public void statusNotificationFollowsTheSwitchAlertsRowAndDelay() {
        AnsweringMachineSettingActivity a = open();
        // No status notification exists until the machine is switched on.
        assertNull(notifications().getNotification(1999));
        a.answeringMachineRow.performClick();
        assertNotNull(notifications().getNotification(1999));
        a.delaySeekBar.setProgress(20);
        Notification n = notifications().getNotification(1999);
        // The notification text ends with " 20" joined directly to R.string.seconds, with no
        // space, unlike the labels, which use seconds_word between spaces.
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(" 20" + s(R.string.seconds)));

        // Turning the alerts row off saves false and removes the notification; turning it back on
        // posts it again at once.
        a.notificationRow.performClick();
        assertFalse(CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE_NOTIFICATION", true));
        assertNull(notifications().getNotification(1999));
        a.notificationRow.performClick();
        assertNotNull(notifications().getNotification(1999));
        // Switching the machine off removes the notification even though the alerts row is still
        // on.
        a.answeringMachineRow.performClick();
        assertFalse(CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", true));
        assertNull(notifications().getNotification(1999));
    }

    @Test
    public void machineCannotBeSwitchedOnOnceTheTrialIsUsedUp() {
        // The machine is saved on, but passedTest is 13, which this test treats as a used-up
        // trial.
        CommandHelper.accessBooleanPref("save", "ANSWERING_MACHINE", true);
        CommandHelper.accessIntPref("save", "passedTest", 13);
        AnsweringMachineSettingActivity a = open();
        // The first click turns the saved-on machine off; the second tries to turn it on again and
        // is refused, leaving the switch, the preference and the notification off and showing a
        // dialog with the trial message.
        a.answeringMachineRow.performClick();
        assertFalse(a.answeringMachineSwitch.isChecked());
        a.answeringMachineRow.performClick();
        assertFalse(a.answeringMachineSwitch.isChecked());
        assertFalse(CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", true));
        assertNull(notifications().getNotification(1999));
        assertEquals(s(R.string.trial_msg), text((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pr_msg)));

        // Committing true under G.goldenActiveKey lifts the refusal, so the same click now turns
        // the machine on and posts the notification.
        G.preferencesEditor.putBoolean(G.goldenActiveKey, true).commit();
        a.answeringMachineRow.performClick();
        assertTrue(a.answeringMachineSwitch.isChecked());
        assertNotNull(notifications().getNotification(1999));
    }
}
