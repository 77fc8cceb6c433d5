/*
 * A process-wide singleton holds the app's context, id and configuration and tracks the activity
 * in front through Application lifecycle callbacks. startWithAppId must run first: it loads the
 * strategy JSON, registers the callbacks and only then stores the configuration, so isInit turns
 * true only after a load that parsed. Each created, resumed, paused and destroyed activity is
 * passed on to every adapter in AdapterPool. The front activity is held through a WeakReference,
 * so the SDK does not keep it alive.
 */
package com.velrilio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.velrilio.sdk.common.PrivacyManager;
import com.velrilio.sdk.custom.AdAdapter;
import com.velrilio.sdk.strategy.ConfigManager;
import com.velrilio.sdk.utils.AdapterPool;

import org.json.JSONException;

import java.lang.ref.WeakReference;

/**
 * The SDK's entry point. startWithAppId keeps the app's configuration and hands its strategy JSON
 * to ConfigManager; until it has run, every load fails as not initialised. It follows the app's
 * activities: the one in front is getActivity(), and the adapters in AdapterPool get their
 * lifecycle.
 */
public final class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();

    private Context context;
    private String appId;
    private WMAdConfig adConfig;
    private boolean supportMultiProcess;
    /**
     * Starts empty, so getActivity returns null until an activity is created or resumed, or one is
     * passed to startWithAppId.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity created, Bundle state) {
            activity = new WeakReference<>(created);
            for (AdAdapter adapter : AdapterPool.getInstance().getAdapters()) adapter.onCreate(created);
        }

        @Override
        public void onActivityStarted(Activity started) {
        }

        @Override
        public void onActivityResumed(Activity resumed) {
            activity = new WeakReference<>(resumed);
            for (AdAdapter adapter : AdapterPool.getInstance().getAdapters()) adapter.onResume(resumed);
        }

        @Override
        public void onActivityPaused(Activity paused) {
            // Pausing does not clear the front activity; only destroying that same activity does.
            for (AdAdapter adapter : AdapterPool.getInstance().getAdapters()) adapter.onPause(paused);
        }

        @Override
        public void onActivityStopped(Activity stopped) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity saved, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            // Compared by identity, so destroying a background activity leaves the front one in
            // place.
            if (activity.get() == destroyed) activity = new WeakReference<>(null);
            for (AdAdapter adapter : AdapterPool.getInstance().getAdapters()) adapter.onDestroy(destroyed);
        }
    };

    private WindMillAd() {
    }

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void startWithAppId(Context context, String appId, WMAdConfig adConfig) throws JSONException {
        // Runs first: a JSONException here leaves the callbacks, context and configuration of any
        // earlier start untouched.
        ConfigManager.getInstance().load(adConfig.getStrategyConfig());
        Application application = (Application) context.getApplicationContext();
        // Unregistering first keeps a second start from registering the same callbacks twice,
        // which would pass every lifecycle event to the adapters twice.
        application.unregisterActivityLifecycleCallbacks(lifecycle);
        application.registerActivityLifecycleCallbacks(lifecycle);
        // The callbacks only see later events, so an Activity passed in becomes the front activity
        // at once.
        if (context instanceof Activity) {
            activity = new WeakReference<>((Activity) context);
        }
        this.context = application;
        this.appId = appId;
        this.adConfig = adConfig;
    }

    public boolean isInit() {
        return adConfig != null;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    /** The app's activity in front, or null. */
    public Activity getActivity() {
        return activity.get();
    }

    public WMAdConfig getAdConfig() {
        return adConfig;
    }

    /** Whether the app shows ads from more than one process; networks that care are told at start. */
    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    public void setSupportMultiProcess(boolean supportMultiProcess) {
        this.supportMultiProcess = supportMultiProcess;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return PrivacyManager.getInstance().isPersonalizedAdOn();
    }
}
