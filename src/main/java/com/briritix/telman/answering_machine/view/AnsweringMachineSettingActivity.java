package com.briritix.telman.answering_machine.view;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.BaseActivity;
import com.briritix.telman.global.G;
import com.briritix.telman.main.MainActivity;
import com.briritix.telman.notification.NotificationHelper;

/**
 * Settings screen for the answering machine. Every control writes its value to preferences as soon
 * as it changes, so there is no separate save step when leaving.
 */
public class AnsweringMachineSettingActivity extends BaseActivity {

    // switch controls
    SwitchCompat answeringMachineSwitch, notificationSwitch, speakerPhoneSwitch, onDemandSwitch;

    // button controls
    LinearLayout answeringMachineRow, welcomeRow, goodbyeRow, languageRow, notificationRow, speakerPhoneRow, onDemandRow;

    // seek controls and their labels
    SeekBar delaySeekBar, volumeSeekBar, allowedSecondsSeekBar;
    TextView delayLabel, volumeLabel, allowedSecondsLabel, welcomeDescription, goodbyeDescription, languageLabel;

    // update the answering machine status notification and return whether the answering machine is on
    public static boolean updateNotification () {
        // Both flags are read from preferences on each call, so callers must save their change
        // before calling. The machine defaults to off and alerts default to on, matching the
        // switch defaults in onCreate.
        boolean isAnsweringMachineOn = CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false);
        boolean isNotificationAlertEnabled = CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE_NOTIFICATION", true);

        if (isNotificationAlertEnabled) {
            if (isAnsweringMachineOn) {
                // The id-1999 notification is posted only when it is not already showing, so
                // repeated calls do not post it again.
                if (!NotificationHelper.isIntentAvailable(1999, AnsweringMachineSettingActivity.class)) {
                    NotificationHelper notificationHelper = new NotificationHelper(G.appContext);
                    Intent theIntent = new Intent(G.appContext, MainActivity.class);
                    notificationHelper.sendNotification(CommandHelper.getResourceString(R.string.answering_machine_activated), "", "", theIntent, 1999);
                }
            } else {
                // If the machine is off or alerts are disabled, the id-1999 notification is
                // removed.
                NotificationHelper.cancelNotification(1999);
            }
        } else {
            NotificationHelper.cancelNotification(1999);
        }

        return isAnsweringMachineOn;
    }

    private void setupToolbar() {
        // Skipped when the layout has no appBar view, and the activity then has no action bar.
        if (findViewById(R.id.appBar) != null) {
            //Setting ActionBar in Toolbar
            Toolbar top_toolbar = (Toolbar) findViewById(R.id.appBar);
            setSupportActionBar(top_toolbar); // Setting Toolbar as ActionBar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // SRC_ATOP keeps the navigation icon's shape and paints it in my_white.
            top_toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.my_white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    // on activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("pppp", "onActivityResult");

        // This ignores the request and result codes. Any returning result turns the machine on if
        // the notification service is now running.
        if (CommandHelper.isNotificationServiceRunning()) {
            this.answeringMachineSwitch.setChecked(true);
            // Saved before updateNotification, because that method reads the preference, not the
            // switch.
            CommandHelper.accessBooleanPref("save", "ANSWERING_MACHINE", this.answeringMachineSwitch.isChecked());
            updateNotification();
        }
    }

    //On back press
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // on create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antsering_machine_setting_layout);

        // setup toolbar
        setupToolbar();

        // switch controls
        answeringMachineSwitch = (SwitchCompat) findViewById(R.id.answeringMachineSwitch);
        notificationSwitch = (SwitchCompat) findViewById(R.id.notificationSwitch);
        speakerPhoneSwitch = (SwitchCompat) findViewById(R.id.speakerPhoneSwitch);
        onDemandSwitch = (SwitchCompat) findViewById(R.id.onDemandSwitch);

        // button controls
        answeringMachineRow = (LinearLayout) findViewById(R.id.answeringMachineRow);
        welcomeRow = (LinearLayout) findViewById(R.id.welcomeRow);
        goodbyeRow = (LinearLayout) findViewById(R.id.goodbyeRow);
        languageRow = (LinearLayout) findViewById(R.id.languageRow);
        notificationRow = (LinearLayout) findViewById(R.id.notificationRow);
        speakerPhoneRow = (LinearLayout) findViewById(R.id.speakerPhoneRow);
        onDemandRow = (LinearLayout) findViewById(R.id.onDemandRow);

        // seek controls and their labels
        delaySeekBar = (SeekBar) findViewById(R.id.delaySeekBar);
        volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeekBar);
        allowedSecondsSeekBar = (SeekBar) findViewById(R.id.allowedSecondsSeekBar);
        delayLabel = (TextView) findViewById(R.id.delayLabel);
        volumeLabel = (TextView) findViewById(R.id.volumeLabel);
        allowedSecondsLabel = (TextView) findViewById(R.id.allowedSecondsLabel);
        welcomeDescription = (TextView) findViewById(R.id.welcomeDescription);
        goodbyeDescription = (TextView) findViewById(R.id.goodbyeDescription);
        languageLabel = (TextView) findViewById(R.id.languageLabel);

        CommandHelper.showNotificationWarning((TextView) findViewById(R.id.warningText), this);

        // set seek control maximum
        final int DELAY_SEEK_MAX_SECONDS = 30;
        // Bar limits: delay 0 to 30 seconds, recording length up to 120 seconds, volume up to step
        // 15.
        final int ALLOWED_SECONDS_MAX_SECONDS = 120;
        final int VOLUME_MAX = 15;

        delaySeekBar.setMax(DELAY_SEEK_MAX_SECONDS);
        allowedSecondsSeekBar.setMax(ALLOWED_SECONDS_MAX_SECONDS);

        volumeSeekBar.setMax(VOLUME_MAX);

        // setMin exists only from API 26. Below that the bars start at 0, and the listeners raise
        // a released value to 30 seconds or volume 1.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            volumeSeekBar.setMin(1);
            allowedSecondsSeekBar.setMin(30);
        }

        // read the saved progress of the seek controls
        final int allowedSeconds = CommandHelper.accessIntPref("read", "ANSWERING_ALLOWED_SECONDS", 30);
        final int delaySeconds = CommandHelper.accessIntPref("read", "ANSWERING_DELAY_SECONDS", 5);
        final int volume = CommandHelper.accessIntPref("read", "SPEAKER_VOLUME", 1);

        // set the progress of the seek controls
        allowedSecondsSeekBar.setProgress(allowedSeconds);
        delaySeekBar.setProgress(delaySeconds);
        volumeSeekBar.setProgress(volume);

        // set the text of the seek controls'
        volumeLabel.setText(CommandHelper.getResourceString(R.string.speakerphone_volume) + " " + CommandHelper.accessIntPref("read", "SPEAKER_VOLUME", 1));
        delayLabel.setText(CommandHelper.getResourceString(R.string.start_recording_message) + " " + CommandHelper.accessIntPref("read", "ANSWERING_DELAY_SECONDS", 5) + " " + CommandHelper.getResourceString(R.string.seconds_word));
        allowedSecondsLabel.setText(CommandHelper.getResourceString(R.string.maximum_recording_length) + " " + CommandHelper.accessIntPref("read", "ANSWERING_ALLOWED_SECONDS", 30) + " " + CommandHelper.getResourceString(R.string.seconds_word));

        // Shows the stored language name, or "English" when none has been saved.
        languageLabel.setText(CommandHelper.accessStringPref("read", "language", "English"));

        // save the seek values and update their labels when they change
        allowedSecondsSeekBar.setOnSeekBarChangeListener(new AllowedSecondsSeekListener(this));
        volumeSeekBar.setOnSeekBarChangeListener(new SpeakerVolumeSeekListener(this));
        delaySeekBar.setOnSeekBarChangeListener(new DelaySecondsSeekListener(this));

        // read the saved speaker phone mode and apply it to speaker phone switch
        speakerPhoneSwitch.setChecked(CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE_SPEAKER_PHONE", false));

        // set activity to change the state of speaker phone switch when clicking speaker phone row
        speakerPhoneRow.setOnClickListener(new SpeakerPhoneToggleListener(this));

        // read the saved on demand mode and apply it to on demand switch
        onDemandSwitch.setChecked(CommandHelper.accessBooleanPref("read", "onDemand", false));
        // set activity to change the state of on demand switch when clicking on demand row
        onDemandRow.setOnClickListener(new OnDemandToggleListener(this));

        // read the saved notification alert mode and apply it to notification switch
        notificationSwitch.setChecked(CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE_NOTIFICATION", true));
        // set activity to change the state of notification switch when clicking notification row
        notificationRow.setOnClickListener(new NotificationToggleListener(this));

        // read the saved status of answering machine and apply it to answering machine switch
        answeringMachineSwitch.setChecked(CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false));

        // set activity to change the state of answering machine switch when clicking on answering machine row
        answeringMachineRow.setOnClickListener( new AnsweringMachineToggleListener(this) );


        // set activity to start greeting selecting activity when clicking welcome row
        welcomeRow.setOnClickListener(new WelcomeGreetingListener(this));

        // set activity to start greeting selecting activity when clicking goodbye row
        goodbyeRow.setOnClickListener(new GoodbyeGreetingListener(this));

        // start language selecting activity when clicking language row
        languageRow.setOnClickListener(new LanguageSelectListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // update status of the answering machine and its switch when back to the activity
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            boolean notificationDisabled = !CommandHelper.isNotificationServiceRunning();
            if (notificationDisabled) {
                // set answering machine status to off
                this.answeringMachineSwitch.setChecked(false);
                // Saved first so that updateNotification cancels the id-1999 notification.
                CommandHelper.accessBooleanPref("save", "ANSWERING_MACHINE", this.answeringMachineSwitch.isChecked());

                // update the answering machine notification
                updateNotification();
            }
        }

        // update the  texts for welcome and goodbye greetings
        welcomeDescription.setText("" + CommandHelper.accessStringPref("read", "ANSWERING_MACHINE_WELCOME_DESCRIPTION", CommandHelper.getResourceString(R.string.no_greeting_selected)) );
        goodbyeDescription.setText("" + CommandHelper.accessStringPref("read", "ANSWERING_MACHINE_GOODBYE_DESCRIPTION", CommandHelper.getResourceString(R.string.no_greeting_selected)) );
    }
}
