/*
 * Shows a short toast, doing nothing when the context or message is null.
 */
package com.draletro.signplan.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void show(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
