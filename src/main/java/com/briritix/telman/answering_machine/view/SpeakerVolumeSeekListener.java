/*
 * Saves the speakerphone volume each time its seek bar moves and shows the stored value in the
 * label. Releasing the bar at 0 raises it to 1.
 */
package com.briritix.telman.answering_machine.view;

import android.widget.SeekBar;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;

class SpeakerVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AnsweringMachineSettingActivity activity;

    SpeakerVolumeSeekListener(AnsweringMachineSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CommandHelper.accessIntPref("save", "SPEAKER_VOLUME", progress);

        this.activity.volumeLabel.setText(CommandHelper.getResourceString(R.string.speakerphone_volume) + " " + CommandHelper.accessIntPref("read", "SPEAKER_VOLUME", 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This matters below Android O, where setMin(1) is not applied, so a volume of 0 is
        // replaced by 1 as soon as the user lets go.
        if (seekBar.getProgress() == 0) {
            this.activity.volumeSeekBar.setProgress(1);
            CommandHelper.accessIntPref("save", "SPEAKER_VOLUME", 1);
        }
    }
}
