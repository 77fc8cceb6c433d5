/*
 * Stand-in for the maker's common library logger: writes to android.util.Log under one tag.
 */
package com.czhj.sdk.logger;

import android.util.Log;

public final class SigmobLog {
    private static final String TAG = "Velrilio";

    private SigmobLog() {
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
