/*
 * Stand-in for the Kuaishou ad SDK: its start (a numeric app id is needed; the start callback
 * answers at once) and its load manager. Price rule of every format: an ad's eCPM is its
 * placement id modulo 1000.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class KsAdSDK {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static SdkConfig config;
    static Context context;
    static boolean personalRecommend = true;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    public static void init(Context appContext, SdkConfig sdkConfig) {
        context = appContext;
        config = sdkConfig;
    }

    public static void start() {
        if (config.appId == null || !config.appId.matches("\\d+")) {
            config.startCallback.onFail(40001, "app id must be numeric: " + config.appId);
        } else {
            config.startCallback.onSuccess();
        }
    }

    public static void setPersonalRecommend(boolean on) {
        personalRecommend = on;
    }

    public static String getSDKVersion() {
        return "1.0";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
