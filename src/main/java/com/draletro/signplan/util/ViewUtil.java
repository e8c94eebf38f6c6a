/*
 * Shakes a view sideways with a short translate animation.
 */
package com.draletro.signplan.util;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class ViewUtil {

    /** Shakes the view sideways, as after a wrong entry. */
    public static void shakeView(Context context, View view) {
        // 10dp in pixels, e.g. 30px at density 3.
        float distance = 10 * context.getResources().getDisplayMetrics().density;
        TranslateAnimation shake = new TranslateAnimation(0, distance, 0, 0);
        // Four sine cycles over 500 ms swing the view between -distance and +distance, ending back
        // at its start.
        shake.setInterpolator(new CycleInterpolator(4));
        shake.setDuration(500);
        view.startAnimation(shake);
    }
}
