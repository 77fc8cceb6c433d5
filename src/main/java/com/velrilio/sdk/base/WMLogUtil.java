/*
 * Routes the SDK's log lines to android.util.Log; one-argument calls use TAG, and String.valueOf
 * turns a null message into the text "null".
 */
package com.velrilio.sdk.base;

import android.util.Log;

/**
 * The SDK's log. Debug and info lines are written only while isEnableLog is on; errors always.
 */
public final class WMLogUtil {
    public static final String TAG = "WindMill";
    /**
     * Starts false, so debug and info lines stay silent until some caller sets it; error lines
     * ignore it.
     */
    public static boolean isEnableLog = false;

    private WMLogUtil() {
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (isEnableLog) Log.d(tag, String.valueOf(message));
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        if (isEnableLog) Log.i(tag, String.valueOf(message));
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
