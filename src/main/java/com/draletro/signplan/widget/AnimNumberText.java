/*
 * Counts a text view up from 0 to a target number, redrawing the text with a float format at each
 * animation frame.
 */
package com.draletro.signplan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Counts up to a number, drawing each step with a float format such as "%1$01.0f".
 */
public class AnimNumberText extends FontTextView {

    private ValueAnimator animator;

    public AnimNumberText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNumberWithAnimation(int number, final String format) {
        // Stops the previous run so two animators never write the text at once.
        if (animator != null) {
            animator.cancel();
        }
        // Runs from 0 to number over 800 ms; with number 30 and "%1$01.0f" the text steps from "0"
        // up to "30".
        animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float, so the format must take a float as argument 1; a
                // %d there throws IllegalFormatConversionException.
                setText(String.format(format, (float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
