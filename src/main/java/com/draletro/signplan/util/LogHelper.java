/*
 * Writes Android info and error log lines, tagging each with the simple name of the given class.
 */
package com.draletro.signplan.util;

import android.util.Log;

public class LogHelper {

    public static void i(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }

    public static void e(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), msg);
    }
}
