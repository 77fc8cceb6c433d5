package com.velrilio.sdk.custom;

import android.app.Activity;
import android.view.ViewGroup;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.Map;

/**
 * Base of the splash-type network adapters (splash, and native shown as splash), which run under
 * SplashAdController. A skipped splash is closed too.
 */
public abstract class WMCustomSplashAdapter extends AdAdapter {
    public abstract void loadAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra);

    @Override
    protected void loadNetworkAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        loadAd(activity, viewGroup, localExtra, serverExtra);
    }

    @Override
    protected void showNetworkAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra) {
        showAd(activity, viewGroup, localExtra);
    }

    /** The network's kind of splash, from the strategy's extras (splashType; 1: with a click-eye). */
    public int getSplashType() {
        return getExtraInt("splashType");
    }

    public void callSplashAdShow() {
        connector.adapterDidStartPlayingAd(this, strategy);
    }

    public void callSplashAdShowError(WMAdapterError error) {
        connector.adapterDidFailToPlayingAd(this, strategy, error);
    }

    public void callSplashAdClick() {
        connector.adapterDidAdClick(this, strategy);
    }

    public void callSplashAdClosed() {
        connector.adapterDidCloseAd(this, strategy);
    }

    public void callSplashAdSkipped() {
        connector.adapterDidSkipAd(this, strategy);
        connector.adapterDidCloseAd(this, strategy);
    }
}
