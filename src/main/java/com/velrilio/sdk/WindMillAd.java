package com.velrilio.sdk;

import android.content.Context;

import com.velrilio.sdk.common.PrivacyManager;
import com.velrilio.sdk.strategy.ConfigManager;

import org.json.JSONException;

/**
 * The SDK's entry point. startWithAppId keeps the app's configuration and hands its strategy JSON
 * to ConfigManager; until it has run, every load fails as not initialised.
 */
public final class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();

    private Context context;
    private String appId;
    private WMAdConfig adConfig;

    private WindMillAd() {
    }

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void startWithAppId(Context context, String appId, WMAdConfig adConfig) throws JSONException {
        ConfigManager.getInstance().load(adConfig.getStrategyConfig());
        this.context = context.getApplicationContext();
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

    public WMAdConfig getAdConfig() {
        return adConfig;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return PrivacyManager.getInstance().isPersonalizedAdOn();
    }
}
