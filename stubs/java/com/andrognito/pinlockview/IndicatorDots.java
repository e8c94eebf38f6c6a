/*
 * Stand-in for the PIN lock view library's dots (not served by a registry): one dot per digit of
 * the PIN, filled while that digit is typed.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {

    static final int FILLED = Color.WHITE;
    static final int EMPTY = Color.DKGRAY;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void setPinLength(int length) {
        removeAllViews();
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setBackgroundColor(EMPTY);
            addView(dot, params);
        }
    }

    void updateDot(int filled) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i < filled ? FILLED : EMPTY);
        }
    }
}
