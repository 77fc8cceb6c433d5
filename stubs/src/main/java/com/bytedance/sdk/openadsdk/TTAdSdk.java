/*
 * Stand-in for the Pangle (CSJ) ad SDK: its start (a numeric app id is needed) and its ad
 * manager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Answers later on the main looper. */
    public static void start(final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Only a numeric app id decides the outcome here; the SDK's start can also fail
                // for other reasons, such as its configuration fetch.
                ready = config != null && config.appId != null && config.appId.matches("\\d+");
                if (ready) {
                    callback.success();
                } else {
                    callback.fail(4000, "app id must be numeric: " + (config == null ? null : config.appId));
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return ready;
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }
}
