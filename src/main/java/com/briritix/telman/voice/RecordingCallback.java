/*
 * A single method with no arguments, so implementers get no details of the recording.
 */
package com.briritix.telman.voice;

/**
 * Told by AudioRecordFragment each time a recording stops.
 */
public interface RecordingCallback {
    void onRecordingStopped();
}
