/*
 * Records microphone audio into an .m4a file named by the static fileName inside
 * G.defaultProfilePath, and shows play or record controls depending on whether that file exists.
 * Button clicks are handled by separate listener classes that receive this fragment. The recorder,
 * player, output path, handler and completion listener are static, so every instance and static
 * helpers such as stopRecording share them. onCreate publishes the fragment in instance and
 * onCreateView fixes outputPath. Finishing a recording renews the recorder and then notifies
 * listener.
 */
package com.briritix.telman.voice;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.BaseFragment;
import com.briritix.telman.global.G;

import java.io.File;

public class AudioRecordFragment extends BaseFragment {

    public static AudioRecordFragment instance;

    View rootView;

    LinearLayout container;
    static MediaRecorder recorder;
    public static MediaPlayer player;
    TextView timeView;
    static String outputPath;
    ImageView recordButton, playButton, pauseButton, stopButton, deleteButton;
    /**
     * The handler is created during class initialization, so it is bound to the looper of the
     * thread that first loads this class.
     */
    static Handler handler = new Handler();
    TextView statusText;

    Thread recordingThread;
    boolean playing, recording;
    int elapsed = 0;
    long startTime = 0;

    public static RecordingCallback listener;
    /**
     * Builds a new recorder for the current outputPath, so onCreateView must have set outputPath
     * first.
     */
    static void resetRecorder(){
        configureRecorder();
    }



    /**
     * Does nothing when no recorder exists. stop() can throw when too little audio was captured;
     * that is logged and the recorder is released all the same.
     */
    public static void stopRecording(){
        try {
            if(recorder != null){
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    Log.i("pppp", "stopRecording Exception=>" + e);
                }
                recorder.release();
                recorder=null;
                // Clears every pending callback and message on the shared handler, including a
                // running timer task.
                handler.removeCallbacksAndMessages(null);
                handler.removeCallbacks(null);
            }

        }catch (Exception e){}
    }

    private static void configureRecorder() {
        // The calls follow MediaRecorder's required order: source, then output format, then
        // encoder and its parameters, then output file. The result is mono AAC at 44.1 kHz and 96
        // kbit/s in an MPEG-4 container. prepare() is not called here.
        recorder = new MediaRecorder();

        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setOutputFile(outputPath);
        // Recording is capped at 1000 × 180 = 180000 ms.
        recorder.setMaxDuration(1000 * 180); // 3 min
    }


    final void requestAudioPermissions() {
        // Request code 1 is the code onRequestPermissionsResult checks for.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

        //And finally ask for the permissions
        ActivityCompat.requestPermissions(getActivity(), permissions, 1);
    }

    final void updateButtons() {
        // When the file exists, play is offered; otherwise play is hidden and the status shows the
        // new-recording text. Delete stays hidden in both cases.
        if (CommandHelper.fileExists(outputPath)) {
            playButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.INVISIBLE);
            statusText.setText(CommandHelper.getResourceString(R.string.audio_record_status_recorded));
            rootView.invalidate();
        } else {
            playButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.GONE);
            statusText.setText(CommandHelper.getResourceString(R.string.audio_record_status_new));
        }
    }




    /**
     * This must be set before onCreateView runs, because outputPath is built from it there. A null
     * value produces a file named "null.m4a".
     */
    public static String fileName;
    //start showing elapsed on screen
    Runnable timerTask = new RecordTimerTask(this);
    final void startTimer() {
        startTime = System.currentTimeMillis();
        // startTime is set before posting so it is in place when the task first runs. A delay of
        // zero runs the task on the handler's next loop pass.
        handler.postDelayed(timerTask, 0);
    }

    public boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(G.appContext, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_record, container, false);

        recordButton = (ImageView) rootView.findViewById(R.id.recordButton);
        playButton = (ImageView) rootView.findViewById(R.id.playButton);
        deleteButton = (ImageView) rootView.findViewById(R.id.deleteButton);
        stopButton = (ImageView) rootView.findViewById(R.id.stopButton);
        pauseButton = (ImageView) rootView.findViewById(R.id.pauseButton);
        timeView = (TextView) rootView.findViewById(R.id.timeView);
        statusText = (TextView) rootView.findViewById(R.id.statusText);
        this.container = (LinearLayout) rootView.findViewById(R.id.audioRecordPanel);


        // Creates the profile directory, including any parent directories, if it is missing.
        File file = new File(G.defaultProfilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // For example, fileName "greeting" gives <profile path>/greeting.m4a.
        outputPath = file + "/" + fileName + ".m4a";

        recordButton.setOnClickListener(new AudioRecordClickListener(this));


        stopButton.setOnClickListener(new AudioStopClickListener(this));

        deleteButton.setOnClickListener(new AudioDeleteClickListener(this));


        playButton.setOnClickListener(new AudioPlayClickListener(this));

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
            if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume puts record and stop back into their idle state, then updateButtons sets
        // play and the status from the file.
        stopButton.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);
        updateButtons();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (recordingThread != null) {
            handler.removeCallbacks(timerTask);
            // Passes the shared static recorder.
            finishRecording(recorder);
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        }

    }

    /**
     * Acts only while recording is true. It shows record again, stops and releases the recorder,
     * builds a fresh one via configureRecorder and stops the timer. Exceptions inside are
     * swallowed. listener.onRecordingStopped runs in every case, so setListener must have been
     * called beforehand.
     */
    private void finishRecording(MediaRecorder recorder) {
        try{
            if (recording){
                stopButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                recording = false;
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    // Too little audio was captured; the recorder is still released and renewed.
                    Log.i("pppp", "finishRecording Exception=>" + e);
                }
                recorder.release();
                configureRecorder();
                handler.removeCallbacks(timerTask);
                updateButtons();
            }
        }catch (Exception e){}
        listener.onRecordingStopped();
    }

    /**
     * Does nothing for null. Commit failures, such as committing after the activity state has been
     * saved, are logged and ignored.
     */
    public static void removeFragment(Fragment fragment){
       if(fragment!= null){
        try {
            G.currentActivity.getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();

        } catch (Exception e) {
            Log.i("pppp", "onDestroyView Exception=>" + e);
        }
        }
    }

    /**
     * The listener is stored statically, so the last caller replaces any earlier listener for all
     * instances.
     */
    public static void setListener(RecordingCallback listener) {
        AudioRecordFragment.listener = listener;
    }

}
