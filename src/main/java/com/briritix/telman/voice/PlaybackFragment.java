/*
 * A plain object, not an Android Fragment. The caller first calls prepare, then the set methods
 * for whichever views it uses. The static current marks the instance that last started, so play
 * and stopPlayback can stop it from anywhere. While playing, progressUpdater is posted on the
 * Handler made in prepare, and stop removes it. The update methods skip any view that was never
 * set.
 */
package com.briritix.telman.voice;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briritix.telman.controller.visualizer.MeekBarWaveformView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Plays one voice file and keeps its controls in step: the waveform in percent, the seek bar in
 * milliseconds and the elapsed time as mm:ss. Only one instance plays at a time.
 */
public class PlaybackFragment {

    /**
     * The instance that last called play. notifyCompletion clears it when that instance finishes,
     * while stop leaves it set.
     */
    static PlaybackFragment current;

    MediaPlayer player;
    Handler handler;
    /**
     * Length in milliseconds from the prepared player. It stays 0 until prepare succeeds and
     * guards play, stop and progress.
     */
    int duration;
    View stopButton, playButton;
    MeekBarWaveformView progressBar;
    SeekBar seekBar;
    TextView timeView;
    final Runnable progressUpdater = new VoiceProgressUpdater(this);
    final ArrayList<View.OnClickListener> pauseClickListeners = new ArrayList<View.OnClickListener>();
    final ArrayList<View.OnClickListener> recordClickListeners = new ArrayList<View.OnClickListener>();

    /**
     * A file that cannot be prepared leaves duration at 0, and play then does nothing.
     */
    public void prepare(Activity activity, Uri uri, String name, ViewGroup container) {
        // new Handler binds to the looper of the thread calling prepare, so prepare must run on a
        // thread with a looper; the updater then changes views on that thread.
        handler = new Handler();
        player = new MediaPlayer();
        // Set once here and kept for every replay, since stop rewinds instead of releasing the
        // player.
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
        try {
            player.setDataSource(activity, uri);
            // prepare is synchronous and blocks the calling thread until the file is ready.
            player.prepare();
            duration = player.getDuration();
        } catch (Exception e) {
            Log.i("pppp", "PlaybackFragment prepare Exception=>" + e);
        }
    }

    public void setStopButton(View stopButton) {
        this.stopButton = stopButton;
        stopButton.setOnClickListener(new StopClickListener(this));
    }

    public void setPlayButton(View playButton) {
        this.playButton = playButton;
        playButton.setOnClickListener(new PlayClickListener(this));
        // Shows play and hides stop right away, so a newly wired control starts idle.
        resetControls();
    }

    public void setProgressViews(MeekBarWaveformView progressBar, SeekBar seekBar) {
        this.progressBar = progressBar;
        this.seekBar = seekBar;
        // The seek bar's range is the duration in milliseconds, so this must follow prepare;
        // called earlier, the range would be 0.
        seekBar.setMax(duration);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
    }

    public void setTimeView(TextView timeView) {
        this.timeView = timeView;
        // Shows 00:00 right away.
        updateElapsedTime(0);
    }

    /**
     * Stops whatever another instance is playing first.
     */
    public void play() {
        if (duration <= 0) {
            return;
        }
        // Stopping the previous instance rewinds it. An instance that is already current just
        // resumes from its position.
        if (current != this) {
            stopPlayback();
        }
        current = this;
        player.start();
        // Only playButton is checked, so stopButton must be set whenever playButton is.
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        }
        // Starts the periodic refresh of the seek bar, waveform and time; stop removes it.
        handler.post(progressUpdater);
    }

    /**
     * Pauses and rewinds to the start, so play can begin again without a new prepare.
     */
    public void stop() {
        if (duration > 0) {
            if (player.isPlaying()) {
                player.pause();
            }
            // Rewinds even when paused, so the next play begins at the start.
            player.seekTo(0);
        }
        // Removing the updater keeps it from moving the controls away from zero after the reset
        // below.
        handler.removeCallbacks(progressUpdater);
        if (progressBar != null) {
            seekBar.setProgress(0);
        }
        updateElapsedTime(0);
        progress(0);
        resetControls();
    }

    public static void stopPlayback() {
        // Does nothing when no instance has played or the last one has completed.
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Moves the waveform marker to the position, given in milliseconds.
     */
    void progress(int position) {
        if (progressBar != null && duration > 0) {
            // The waveform takes a percentage: position 30000 in a 120000 ms file gives 25.
            progressBar.setProgress(position * 100f / duration);
        }
    }

    void updateElapsedTime(int position) {
        if (timeView != null) {
            int seconds = position / 1000;
            // e.g. 125000 ms is 125 seconds, shown as 02:05. Locale.US keeps ASCII digits whatever
            // the device language.
            timeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    void resetControls() {
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
        if (stopButton != null) {
            stopButton.setVisibility(View.GONE);
        }
    }

    /**
     * A finished player no longer counts as the one playing.
     */
    void notifyCompletion(MediaPlayer mediaPlayer) {
        // Clears current only when it is this instance, so a late completion does not forget
        // another instance that has since started.
        if (current == this) {
            current = null;
        }
    }
}
