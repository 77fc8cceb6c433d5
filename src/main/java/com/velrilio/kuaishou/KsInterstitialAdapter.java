/*
 * Runs a Ks SDK interstitial ad through loading, bidding and showing for the mediation layer.
 * loadAd resets adLoaded and requests an ad with a KsInterstitialLoadListener, which stores the
 * first returned ad in interstitialAd and sets adLoaded. show needs both the ad and the flag; it
 * attaches a KsInterstitialInteractionListener and calls playAd, which builds the play config from
 * options and clears adLoaded after showing. Failures in show, playAd and loadAd become
 * WMAdapterError play or load errors on callback when it is set.
 */
package com.velrilio.kuaishou;

import android.app.Activity;
import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.Map;

public final class KsInterstitialAdapter extends BaseInterstitialAdapter {
    @Override
    public final void destroy() {
        // Only the reference is cleared; isReady and show still fail afterwards, because both also
        // need a non-null ad.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    @Override
    public final void show(Activity activity, Map options) {
        try {
            // Relies on the adLoaded flag instead of an SDK check, so an ad that has already been
            // shown once is refused here.
            if (interstitialAd != null && adLoaded) {
                interstitialAd.setAdInteractionListener(new KsInterstitialInteractionListener(this));
                playAd(interstitialAd, activity, options);
            } else {
                if (callback != null) {
                    WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示!");
                    callback.onInterstitialAdFailToPlaying(error);
                }
            }
        } catch (Throwable throwable) {
            if (callback != null) {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), throwable.getMessage());
                callback.onInterstitialAdFailToPlaying(error);
            }
        }
    }

    public final void playAd(KsInterstitialAd interstitialAd, Activity activity, Map options) {
        try {
            Object playDirection = options.get("playDirection");
            Object autoPlayMuted = options.get("autoPlayMuted");

            // Orientation: null, "" or "0" gives portrait, and any other value, such as "1", gives
            // landscape.
            KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
            //屏幕方向
            if (playDirection == null || playDirection.equals("") || playDirection.equals("0")) {
                builder.showLandscape(false);
            } else {
                builder.showLandscape(true);
            }
            //是否静音播放
            if (!TextUtils.isEmpty((CharSequence) autoPlayMuted)) {
                // autoPlayMuted must be a String or another CharSequence, because any other type
                // throws and is reported as a play failure. "1" turns sound off, "0" turns it on,
                // and any other value keeps the SDK default.
                if (autoPlayMuted.equals("1")) {
                    builder.videoSoundEnable(false);
                } else if (autoPlayMuted.equals("0")) {
                    builder.videoSoundEnable(true);
                }
            }

            // pass the eCpm to the ad before showing when bidding type is 0
            try {
                // With bidding type 0, a price such as "350" becomes setBidEcpm(350, 0). A value
                // that does not parse is only printed here, so the ad still shows.
                if (adapter.getBiddingType() == 0) {
                    Object eCpm = options.get("eCpm");
                    if (null != eCpm) {
                        long highestEcpm = Long.parseLong((String) eCpm);
                        interstitialAd.setBidEcpm(highestEcpm, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            interstitialAd.showInterstitialAd(activity, builder.build());
            // The flag is cleared only after showInterstitialAd returns, so each loaded ad shows
            // at most once through this adapter; if the call throws, the flag stays set.
            adLoaded = false;
        } catch (Throwable e) {
            SigmobLog.e("ks showAd fail:", e);
            if (callback != null) {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage());
                callback.onInterstitialAdFailToPlaying(error);
            }
        }
    }

    @Override
    public final void loadAd(String pid) {
        try {
            // Reset before the request so that isReady stays false while loading and after a
            // failed load.
            adLoaded = false;
            // The placement id must be a decimal number; a value such as "abc" throws and is
            // reported as a load failure.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(pid));
            if (adapter.getBiddingType() == 0) {
                builder.setBidResponseV2(adapter.getHbResponseStr());
            }
            KsAdSDK.getLoadManager().loadInterstitialAd(builder.build(), new KsInterstitialLoadListener(this));
        } catch (Throwable e) {
            SigmobLog.e("ks loadAd fail:", e);
            if (callback != null) {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
                callback.onInterstitialAdFailToLoad(error);
            }
        }
    }

    @Override
    public final void notifyBiddingResult(boolean isWinner, Map options) {
        // If no ad is held, the bidding result is ignored.
        if (interstitialAd != null) {
            if (isWinner) {
                Object bidEcpm = options.get("bidEcpm");
                Object lossBidEcpm = options.get("lossBidEcpm");
                SigmobLog.i(KsInterstitialAdapter.class.getSimpleName() + " showAd:" + bidEcpm + ":" + lossBidEcpm);
                // Both prices must be present as numeric strings; "500" and "480" give
                // setBidEcpm(500, 480), and if either one is missing nothing is sent.
                if (null != bidEcpm && null != lossBidEcpm) {
                    interstitialAd.setBidEcpm(Long.parseLong((String) bidEcpm), Long.parseLong((String) lossBidEcpm));
                }
            } else {
                int failedReasonCode;
                Object adExposureFailedReasonCode = options.get("adExposureFailedReasonCode");
                // The reason code must be stored as an Integer; if the key is absent, it falls
                // back to 2.
                if (null != adExposureFailedReasonCode) {
                    failedReasonCode = (int) adExposureFailedReasonCode;
                } else {
                    failedReasonCode = 2;
                }
                AdExposureFailedReason adExposureFailedReason = (AdExposureFailedReason) options.get("adExposureFailedReason");
                interstitialAd.reportAdExposureFailed(failedReasonCode, adExposureFailedReason);
            }
        }
    }

    /**
     * True from a successful load until the ad is shown or a new loadAd starts.
     */
    public boolean adLoaded = false;
    public KsInterstitialAd interstitialAd;
    public final WMCustomInterstitialAdapter adapter;
    public final InterstitialAdCallback callback;
    public final String tag = KsInterstitialAdapter.class.getSimpleName();

    @Override
    public final boolean isReady() {
        return adLoaded && interstitialAd != null;
    }

    public KsInterstitialAdapter(WMCustomInterstitialAdapter adapter, InterstitialAdCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }
}
