/*
 * Forwards each Sigmob interstitial event for one loader to that loader's SigInterstitialCallback.
 * WindAdError values become WMAdapterError values with the same code and message. Every forward is
 * skipped when the loader holds a null callback. The preload-success path also needs the loader's
 * ad, because it reports that ad's eCPM as the bidding price.
 */
package com.velrilio.sigmob;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.velrilio.sdk.base.WMAdapterError;

public final class SigmobInterstitialAdListener implements WindNewInterstitialAdListener {

    public final SigmobInterstitialLoader helper;

    /**
     * Keeps the loader itself rather than its callback, so ad and callback are read when each
     * event arrives.
     */
    public SigmobInterstitialAdListener(SigmobInterstitialLoader helper) {
        this.helper = helper;
    }

    /**
     * 广告请求（load）成功的时候会回调onInterstitialAdLoadSuccess
     * 您需要自行调用show方法进行播放
     */
    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        if (helper.callback != null)
            helper.callback.onInterstitialAdLoadSuccess();
    }

    /**
     * 预加载成功后上报竞价价格
     */
    @Override
    public void onInterstitialAdPreLoadSuccess(String placementId) {
        // The loader assigns ad before it creates this listener. The ad's getEcpm value is then
        // passed to the mediation callback as the bid price.
        if (helper.callback != null && helper.ad != null)
            helper.callback.adapterDidLoadBiddingPriceSuccess(helper.ad.getEcpm());
    }

    /**
     * Preload failure sends nothing to the callback; failures reach it only through
     * onInterstitialAdLoadError or onInterstitialAdShowError.
     */
    @Override
    public void onInterstitialAdPreLoadFail(String placementId) {
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
        if (helper.callback != null)
            helper.callback.onInterstitialAdFailToLoad(new WMAdapterError(windAdError.getErrorCode(), windAdError.getMessage()));
    }

    @Override
    public void onInterstitialAdShow(String placementId) {
        if (helper.callback != null)
            helper.callback.onInterstitialAdStartPlaying();
    }

    @Override
    public void onInterstitialAdShowError(WindAdError windAdError, String placementId) {
        if (helper.callback != null)
            helper.callback.onInterstitialAdFailToPlaying(new WMAdapterError(windAdError.getErrorCode(), windAdError.getMessage()));
    }

    @Override
    public void onInterstitialAdClicked(String placementId) {
        if (helper.callback != null)
            helper.callback.onInterstitialAdClick();
    }

    @Override
    public void onInterstitialAdClosed(String placementId) {
        if (helper.callback != null)
            helper.callback.onInterstitialAdClose();
    }
}
