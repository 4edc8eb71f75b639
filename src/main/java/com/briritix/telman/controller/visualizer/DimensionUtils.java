/*
 * Converts centimetres and dp to pixels from shared static display metrics and a density factor,
 * which start as empty metrics and density 1.
 */
package com.briritix.telman.controller.visualizer;

import android.util.DisplayMetrics;

public class DimensionUtils {
    public static DisplayMetrics displayMetrics = new DisplayMetrics();
    public static float density = 1;

    public static float cmToPx(float cm, boolean isWidth) {
        return cm / 2.54f * (isWidth ? displayMetrics.xdpi : displayMetrics.ydpi);
    }

    public static int dpToPx(float dp) {
        if (dp == 0) {
            return 0;
        }
        return (int) Math.ceil(density * dp);
    }
}
