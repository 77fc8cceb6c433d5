/*
 * Stand-in for the Sigmob ad SDK: its start. It keeps the app's controller and follows the app's
 * activities, so that full-screen ads can show over the one in front. Ads answer on the main
 * looper. Price rule of every format: an ad's eCPM is the number made of its placement id's
 * digits, modulo 1000 ("sig-120" gives 120); a load whose bid floor is above it fills nothing. A
 * server-side bid's token is made from its placement id.
 */
package com.sigmob.windad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public final class WindAdSdk {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    static WindCustomController controller;
    private static WeakReference<Activity> top = new WeakReference<>(null);

    private static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle state) {
            top = new WeakReference<>(activity);
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
            top = new WeakReference<>(activity);
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    };

    private WindAdSdk() {
    }

    public static void start(Context context, String appId, String appKey, WindCustomController customController) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("app id and app key are required");
        }
        controller = customController;
        Application application = (Application) context.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(TRACKER);
        application.registerActivityLifecycleCallbacks(TRACKER);
        if (context instanceof Activity) {
            top = new WeakReference<>((Activity) context);
        }
    }

    /** The app's activity in front, or null. */
    public static Activity topActivity() {
        return top.get();
    }

    /** The SDK's token for a server-side bid request for the placement, which the bid server answers. */
    public static String getSDKToken(String placementId) {
        return "sig-token:" + placementId;
    }

    /** The eCPM of an ad of this placement (see the price rule above). */
    public static int price(String placementId) {
        String digits = placementId == null ? "" : placementId.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(Math.max(0, digits.length() - 3)));
    }
}
