/*
 * A TextView subclass with only the XML inflation constructor and no behaviour of its own.
 */
package com.draletro.signplan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
