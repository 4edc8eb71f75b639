/*
 * Layouts inflate this view through the two-argument constructor, and its text is centred from the
 * start. setSolidColor changes only the paint and invalidates the view, so the next onDraw
 * repaints the circle in the new colour.
 */
package com.briritix.telman.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that draws a filled circle of the solid colour behind its centred text, as the round
 * initials badge of list rows. The circle is black until setSolidColor is called.
 */
public class CircularTextView extends TextView {
    /**
     * Anti-aliasing gives the circle a smooth edge at any size.
     */
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setSolidColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fits the shorter side, so a wide view still shows a round badge.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
        // The text is drawn after the circle so it sits on top. Drawing it first would hide it
        // under the fill.
        super.onDraw(canvas);
    }
}
