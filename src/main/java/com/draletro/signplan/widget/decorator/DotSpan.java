package com.draletro.signplan.widget.decorator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Sample implementation of a {@link android.text.style.LineBackgroundSpan}
 */
public class DotSpan implements LineBackgroundSpan {
    public static final float DEFAULT_RADIUS = 3;

    private final float radius;
    private final int color;

    /**
     * Create a span to draw a dot using default radius and color
     */
    public DotSpan() {
        this.radius = DEFAULT_RADIUS;
        // A color of 0 means the dot uses whatever color the paint already has.
        this.color = 0;
    }

    /**
     * Create a span to draw a dot using default radius and a specified color
     *
     * @param color the color of the dot
     */
    public DotSpan(int color) {
        this.radius = DEFAULT_RADIUS;
        this.color = color;
    }

    /**
     * Create a span to draw a dot using a specified radius and default color
     *
     * @param radius the radius for the dot
     */
    public DotSpan(float radius) {
        this.radius = radius;
        this.color = 0;
    }


    /**
     * Create a span to draw a dot using a specified radius and color
     *
     * @param radius the radius for the dot
     * @param color the color of the dot
     */
    public DotSpan(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline,
                               int bottom, CharSequence text, int start, int end, int lnum) {
        final int oldColor = p.getColor();
        // Zero is the "no color" marker, so fully transparent black cannot be requested.
        if (color != 0) {
            p.setColor(color);
        }

        // Integer division: left 10 and right 15 give cx 12, not 12.5.
        float cx = (left + right) / 2;
        // The circle hangs below the baseline, with its top edge touching it.
        c.drawCircle(cx, baseline + radius, radius, p);
        // Restore the shared paint so that later drawing with it is not tinted.
        p.setColor(oldColor);
    }
}
