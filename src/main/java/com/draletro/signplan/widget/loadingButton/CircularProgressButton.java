package com.draletro.signplan.widget.loadingButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served com.dd circular progress button, under the package this app's code names.
 */
public class CircularProgressButton extends com.dd.CircularProgressButton {

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
