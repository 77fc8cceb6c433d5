package com.velrilio.sdk.custom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * Base of the banner adapters. The host loads the adapter (see the README) and, on success, puts
 * getBannerView() into its layout; the banner's show, click and close reach the host's
 * WMAdConnector.
 */
public abstract class WMCustomBannerAdapter extends AdAdapter {
    public abstract void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract View getBannerView();

    @Override
    protected void loadNetworkAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        loadAd(activity, localExtra, serverExtra);
    }

    @Override
    protected void showNetworkAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra) {
        // the host shows the banner view itself
    }

    public void callBannerAdShow() {
        connector.adapterDidStartPlayingAd(this, strategy);
    }

    public void callBannerAdClick() {
        connector.adapterDidAdClick(this, strategy);
    }

    public void callBannerAdClosed() {
        connector.adapterDidCloseAd(this, strategy);
    }
}
