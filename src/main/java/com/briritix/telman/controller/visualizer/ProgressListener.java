/*
 * Receives the drag position as a fraction of the waveform width.
 */
package com.briritix.telman.controller.visualizer;

public interface ProgressListener {
    void onProgressChanged(float progress);
}
