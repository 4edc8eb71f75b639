/*
 * Custom view that draws a packed waveform as bars and lets the user drag a progress marker across
 * it, with all drawing and touch logic in a WaveformRenderer. Layout passes the view's size to the
 * renderer, and each draw pushes the theme colors first. Touches, progress changes and waveform
 * changes each end in invalidate() so the bars are redrawn.
 */
package com.briritix.telman.controller.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.briritix.telman.R;
import com.briritix.telman.global.G;

public class MeekBarWaveformView extends View {
    private WaveformRenderer renderer;

    /**
     * Only this constructor registers a progress listener. The two attribute constructors instead
     * give the renderer this view as its owner and a 200×200 starting size, which stays until
     * onLayout runs.
     */
    public MeekBarWaveformView(Context context) {
        super(context);
        renderer = new WaveformRenderer(context);
        this.invalidate();
        this.setWillNotDraw(false);
        renderer.setProgressListener(new WaveformProgressListener(this));
    }

    public MeekBarWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer(context);
    }

    public MeekBarWaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRenderer(context);
    }

    private void initRenderer(Context context) {
        renderer = new WaveformRenderer(context);
        renderer.setOwnerView(this);
        renderer.setSize(200, 200);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Colors are read from the application context on every draw, so G.appContext must already
        // be set.
        int mainColor = G.appContext.getResources().getColor(R.color.active_blue);
        renderer.setColors(
                G.appContext.getResources().getColor(R.color.lighter_blue),
                mainColor, mainColor
        );
        renderer.drawWaveform(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        renderer.setSize(right - left, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = renderer.handleTouch(event.getAction(), event.getX(), event.getY());
        if (handled) {
            this.invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    public void setProgress(float progress) {
        this.renderer.setProgress(progress);
        this.invalidate();
    }

    public void setWaveform(byte[] data) {
        renderer.setWaveform(data);
        this.invalidate();
    }
}
