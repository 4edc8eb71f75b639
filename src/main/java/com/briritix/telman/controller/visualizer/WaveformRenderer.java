/*
 * Draws a waveform of packed 5-bit samples as a row of fixed-width bars and tracks a horizontal
 * progress position that a touch drag can move. The owning view supplies size, colors and data
 * through the setters, calls drawWaveform from its draw pass and forwards touch actions to
 * handleTouch. progressX is the state these paths share: setProgress or a drag sets it, and
 * drawing uses it to color the bars to its left. When a drag is released, the listener gets the
 * position as a fraction of the width.
 */
package com.briritix.telman.controller.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class WaveformRenderer {
    /**
     * The paints are static and shared by every renderer. drawWaveform sets both colors right
     * before drawing, so one instance's colors don't carry over into another's draw.
     */
    private static Paint barPaint;
    private static Paint progressPaint;

    private int barColor;
    private int progressColor;
    private int accentColor;
    private int width;
    private int height;
    private byte[] waveformData;
    /**
     * Progress in pixels from the left edge, kept within 0..width by setProgress and by dragging.
     */
    private int progressX = 0;
    /**
     * Distance between the touch-down point and progressX, so a drag moves the marker by the
     * finger's movement instead of jumping it to the finger.
     */
    private int dragOffset = 0;
    private boolean dragging = false;
    private boolean tracking = false;
    private View ownerView;
    private ProgressListener progressListener;
    /**
     * X of the touch-down. It is set to -1 once the drag threshold is passed, so the threshold
     * check runs only once per gesture.
     */
    private float touchDownX;

    public WaveformRenderer(Context context) {
        if (barPaint == null) {
            barPaint = new Paint();
            progressPaint = new Paint();
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setColors(
            int barColor,
            int progressColor,
            int accentColor
    ) {
        this.barColor = barColor;
        this.progressColor = progressColor;
        this.accentColor = accentColor;
    }

    public void setWaveform(byte[] data) {
        this.waveformData = data;
    }

    public void setOwnerView(View view) {
        this.ownerView = view;
    }

    public boolean handleTouch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch that starts outside the bounds is not claimed, so the gesture falls through
            // to the view's default handling.
            if (x >= 0 && x <= width && y >= 0 && y <= height) {
                touchDownX = x;
                tracking = true;
                dragOffset = (int) (x - progressX);
                dragging = false;
                return true;
            }
            return false;
        }

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if (tracking) {
                if (action == MotionEvent.ACTION_UP && progressListener != null) {
                    // Cancel ends tracking without notifying; only a release reports, for example
                    // progressX 150 with width 300 gives 0.5.
                    progressListener.onProgressChanged(progressX / (float) width);
                }
                tracking = false;
                return true;
            }
            return false;
        }

        if (action == MotionEvent.ACTION_MOVE && tracking) {
            if (dragging) {
                // Progress only follows the finger once the drag threshold was crossed on an
                // earlier move event.
                progressX = (int) (x - dragOffset);

                if (progressX < 0) {
                    progressX = 0;
                } else if (progressX > width) {
                    progressX = width;
                }
            }

            // A horizontal move of more than 0.2 cm starts the drag and asks the parent to stop
            // intercepting, so a scrolling container doesn't take over the gesture.
            if (touchDownX != -1 && Math.abs(x - touchDownX) > DimensionUtils.cmToPx(0.2f, true)) {
                if (ownerView != null && ownerView.getParent() != null) {
                    ownerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                dragging = true;
                touchDownX = -1;
            }
            return true;
        }

        return false;
    }

    public void setProgress(float progress) {
        // Nonzero progress is divided by 100, as a percentage: width 300 and progress 50 give
        // ceil(15000)/100 = 150.
        if (progress == 0) {
            progressX = (int) Math.ceil(width * progress);
        } else {
            progressX = (int) Math.ceil(width * progress) / 100;
        }

        if (progressX < 0) {
            progressX = 0;
        } else if (progressX > width) {
            progressX = width;
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void drawWaveform(Canvas canvas) {
        if (waveformData == null || width == 0) {
            return;
        }

        // Number of 3 dp slots across the width, computed with integer division before the result
        // becomes a float.
        float slots = width / DimensionUtils.dpToPx(3);
        if (slots <= 0.1f) {
            return;
        }
        // Count of whole 5-bit samples in the data, for example 10 bytes hold 16 samples.
        int count = waveformData.length * 8 / 5;
        // Samples per slot. Above 1, samples are skipped; below 1, each sample fills several bars.
        float step = count / slots;
        progressPaint.setColor(progressColor);
        barPaint.setColor(barColor);

        // Vertical origin of the bars: half of the height that is left after 14 dp.
        int centerY = (height - DimensionUtils.dpToPx(14)) / 2;
        int idx = 0;
        float position = 0;
        int barIndex = 0;

        for (int index = 0; index < count; index++) {
            // Only the sample at idx is drawn; the samples between drawn ones are skipped.
            if (index != idx) {
                continue;
            }
            // number of bars drawn for this sample
            int repeat = 0;
            int nextStartIdx = idx;
            // Advances position by step until its integer part leaves idx, with repeat counting
            // the steps. With step 0.5, sample 0 gets repeat 2 and the next idx is 1. With step 2,
            // repeat is 1 and idx jumps to 2, so sample 1 is skipped.
            while (idx == nextStartIdx) {
                position += step;
                nextStartIdx = (int) position;
                repeat++;
            }

            // each sample is a 5-bit value packed into the byte array
            int bitPosition = index * 5;
            int byteIndex = bitPosition / 8;
            int startDelta = bitPosition - byteIndex * 8;
            int startBits = 8 - startDelta;
            int endExtraBits = 5 - startBits;
            // Takes up to 5 bits from the current byte, starting at startDelta; the mask (2 << (n
            // - 1)) - 1 keeps the low n bits. For index 1, bitPosition is 5, so 3 bits come from
            // byte 0 and endExtraBits is 2.
            byte value = (byte) (waveformData[byteIndex] >> startDelta & (2 << Math.min(5, startBits) - 1) - 1);
            if (endExtraBits > 0) {
                byte shifted = (byte) (value << endExtraBits);
                byteIndex++;
                byte nextByte = waveformData[byteIndex];
                endExtraBits--;
                // The first byte's bits become the high bits and the low endExtraBits bits of the
                // next byte fill the low bits, giving a value in 0..31.
                value = (byte) (shifted | nextByte & (2 << endExtraBits) - 1);
            }

            for (int i = 0; i < repeat; i++) {
                // Bars are 3 dp wide and start every 5 dp.
                int x = DimensionUtils.dpToPx(5) * barIndex;
                // A bar whose left 2 dp lie before progressX is drawn entirely in the progress
                // color. Otherwise it is drawn in the bar color, and any part left of progressX is
                // drawn over in the progress color.
                if (x < progressX && DimensionUtils.dpToPx(2) + x < progressX) {
                    // Height scales value 0..31 to 1..14 dp: value 31 puts the top at centerY and
                    // value 0 puts it at centerY plus 13 dp. The bottom is fixed at centerY plus
                    // 30 dp.
                    canvas.drawRect(x, DimensionUtils.dpToPx(14.0f - Math.max(1.0f, value * 14.0f / 31.0f)) + centerY, x + DimensionUtils.dpToPx(3), DimensionUtils.dpToPx(30) + centerY, progressPaint);
                } else {
                    float left = x;
                    float barHeight = value * 14.0f / 31.0f;
                    canvas.drawRect(left, centerY + DimensionUtils.dpToPx(14.0f - Math.max(1.0f, barHeight)), x + DimensionUtils.dpToPx(3), centerY + DimensionUtils.dpToPx(30), barPaint);
                    if (x < progressX) {
                        canvas.drawRect(left, DimensionUtils.dpToPx(14.0f - Math.max(1.0f, barHeight)) + centerY, progressX, DimensionUtils.dpToPx(30) + centerY, progressPaint);
                    }
                }
                barIndex++;
            }
            idx = nextStartIdx;
        }
    }
}
