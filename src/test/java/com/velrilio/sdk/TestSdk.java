package com.velrilio.sdk;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the SDK for a test the way an app does, and runs the main looper. */
public final class TestSdk {
    /** The app's privacy controller; networks keep the one they start with. */
    public static final WMCustomController CONTROLLER = new WMCustomController() {
        @Override
        public boolean isCanUseLocation() {
            return false;
        }

        @Override
        public String getDevOaid() {
            return "app-oaid";
        }
    };

    private TestSdk() {
    }

    public static void start(Context context, String strategyConfig) throws Exception {
        WindMillAd.sharedAds().startWithAppId(context, "test-app", new WMAdConfig(strategyConfig, CONTROLLER));
    }

    /** Puts the SDK back to "not started". */
    public static void stop() throws Exception {
        Field config = WindMillAd.class.getDeclaredField("adConfig");
        config.setAccessible(true);
        config.set(WindMillAd.sharedAds(), null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
