/*
 * Runs a full-screen video ad from the Ks SDK through loading, bidding and showing for the
 * mediation layer. loadAd builds a scene from the placement id and gives a
 * KsFullScreenLoadListener to the SDK load manager. The loaded ad is held in the public
 * fullScreenVideoAd field, which this class only reads or clears. show attaches a
 * KsFullScreenInteractionListener, and then playAd turns the options map into a play config and
 * starts the ad. Exceptions caught in show, playAd and loadAd become WMAdapterError play or load
 * errors, which go to callback when it is non-null.
 */
package com.velrilio.kuaishou;

import android.app.Activity;
import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.Map;

public final class KsFullScreenVideoAdapter extends BaseInterstitialAdapter {
    @Override
    public final void destroy() {
        // Once the reference is cleared, isReady returns false and show reports a play error.
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }

    @Override
    public final void show(Activity activity, Map options) {
        try {
            // Readiness is checked with the SDK at show time; a null or disabled ad gets a play
            // error with a fixed message instead.
            if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable()) {
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenInteractionListener(this));
                playAd(fullScreenVideoAd, activity, options);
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

    public final void playAd(KsFullScreenVideoAd fullScreenVideoAd, Activity activity, Map options) {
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
                // autoPlayMuted must be a String or another CharSequence, because a value of
                // another type throws and is reported as a play failure. "1" turns sound off, "0"
                // turns it on, and any other value keeps the SDK default.
                if (autoPlayMuted.equals("1")) {
                    builder.videoSoundEnable(false);
                } else if (autoPlayMuted.equals("0")) {
                    builder.videoSoundEnable(true);
                }
            }

            // pass the eCpm to the ad before showing when bidding type is 0
            try {
                // With bidding type 0, a price such as "350" becomes setBidEcpm(350, 0). A value
                // that does not parse is only printed by the inner catch, so the ad still shows.
                if (adapter.getBiddingType() == 0) {
                    Object eCpm = options.get("eCpm");
                    if (null != eCpm) {
                        long highestEcpm = Long.parseLong((String) eCpm);
                        fullScreenVideoAd.setBidEcpm(highestEcpm, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fullScreenVideoAd.showFullScreenVideoAd(activity, builder.build());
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
            // The placement id must be a decimal number; "abc" throws NumberFormatException, which
            // is caught and reported as a load failure.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(pid));
            // With bidding type 0, the string from adapter.getHbResponseStr() is attached to the
            // scene before the request is made.
            if (adapter.getBiddingType() == 0) {
                builder.setBidResponseV2(adapter.getHbResponseStr());
            }
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(builder.build(), new KsFullScreenLoadListener(this));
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
        if (fullScreenVideoAd != null) {
            if (isWinner) {
                Object bidEcpm = options.get("bidEcpm");
                Object lossBidEcpm = options.get("lossBidEcpm");
                SigmobLog.i(KsFullScreenVideoAdapter.class.getSimpleName() + " notifyBiddingResult:" + bidEcpm + ":" + lossBidEcpm);
                // Both prices must be present as numeric strings; "500" and "480" give
                // setBidEcpm(500, 480), and if either one is missing nothing is sent.
                if (null != bidEcpm && null != lossBidEcpm) {
                    fullScreenVideoAd.setBidEcpm(Long.parseLong((String) bidEcpm), Long.parseLong((String) lossBidEcpm));
                }
            } else {
                int failedReasonCode;
                // The reason code must be stored as an Integer; if the key is absent, it falls
                // back to 2.
                Object adExposureFailedReasonCode = options.get("adExposureFailedReasonCode");
                if (null != adExposureFailedReasonCode) {
                    failedReasonCode = (int) adExposureFailedReasonCode;
                } else {
                    failedReasonCode = 2;
                }
                // If the reason is absent, null is passed to the SDK.
                AdExposureFailedReason adExposureFailedReason = (AdExposureFailedReason) options.get("adExposureFailedReason");
                fullScreenVideoAd.reportAdExposureFailed(failedReasonCode, adExposureFailedReason);
            }
        }
    }

    public KsFullScreenVideoAd fullScreenVideoAd;
    public final WMCustomInterstitialAdapter adapter;
    public final InterstitialAdCallback callback;
    public final String tag = KsFullScreenVideoAdapter.class.getSimpleName();

    @Override
    public final boolean isReady() {
        // Any throw from isAdEnable is logged and counts as not ready.
        try {
            if (fullScreenVideoAd != null) {
                return fullScreenVideoAd.isAdEnable();
            }
        } catch (Throwable e) {
            SigmobLog.e("ks isReady fail:", e);
        }
        return false;
    }

    public KsFullScreenVideoAdapter(WMCustomInterstitialAdapter adapter, InterstitialAdCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }
}
