/*
 * One Kuaishou interstitial-type load for KuaiShouInterstitialAdapter: an interstitial
 * (KsInterstitialAdapter) or a full-screen video (KsFullScreenVideoAdapter), reporting through
 * InterstitialAdCallback.
 */
package com.velrilio.kuaishou;

import android.app.Activity;

import java.util.Map;

public abstract class BaseInterstitialAdapter {
    public abstract void loadAd(String placementId);

    public abstract boolean isReady();

    public abstract void show(Activity activity, Map<String, Object> options);

    public abstract void notifyBiddingResult(boolean isWin, Map<String, Object> info);

    public abstract void destroy();
}
