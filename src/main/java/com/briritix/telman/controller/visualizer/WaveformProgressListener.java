/*
 * Progress listener bound to one waveform view, installed by that view's single-argument
 * constructor.
 */
package com.briritix.telman.controller.visualizer;

class WaveformProgressListener implements ProgressListener {
    final MeekBarWaveformView owner;

    WaveformProgressListener(MeekBarWaveformView view) {
        owner = view;
    }

    @Override
    public void onProgressChanged(float progress) {
    }
}
