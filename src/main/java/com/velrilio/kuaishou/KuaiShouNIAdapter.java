/*
 * Adapts a Kuaishou native ad to the interstitial slot of the WindMill custom adapter framework.
 * loadAd builds a one-ad KsScene for the server's placementId and hands it to KsAdSDK's loader
 * with a KuaiShouInterstitialLoadListener that receives this adapter. The public fields nativeAd,
 * interstitialAd and adLoaded are the state that isReady and showAd check; all three must be set
 * before a show proceeds. showAd renders interstitialAd through InterstitialViewManager and then
 * clears adLoaded, so one load permits one show. notifyBiddingResult converts the auction info and
 * reports either a win price or an exposure failure to nativeAd.
 */
package com.velrilio.kuaishou;

import android.app.Activity;

import com.czhj.sdk.logger.SigmobLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.widget.InterstitialViewManager;

import java.util.HashMap;
import java.util.Map;

public class KuaiShouNIAdapter extends WMCustomInterstitialAdapter {

    /**
     * Never assigned within this class; while it is null, isReady returns false, showAd reports a
     * play error and notifyBiddingResult does nothing.
     */
    public KsNativeAd nativeAd;
    /**
     * The wrapped ad that InterstitialViewManager renders; destroyAd destroys it and drops the
     * reference, which alone makes isReady false.
     */
    public KuaiShouNativeAdData interstitialAd;
    /**
     * Cleared at the start of each load, on destroy and after a show attempt, so a ready state
     * only lasts until the next show.
     */
    public boolean adLoaded = false;


    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        adLoaded = false;
    }

    @Override
    public boolean isReady() {
        return adLoaded && nativeAd != null && interstitialAd != null;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // Reset before anything else so that a pending or failed load cannot report ready with
            // an earlier ad.
            adLoaded = false;
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            // A missing or non-numeric placementId makes Long.parseLong throw, which the outer
            // catch turns into a load failure.
            String ksslotid = (String) serverExtra.get("placementId");

            SigmobLog.i(getClass().getSimpleName() + " loadAd " + ksslotid);

            // adNum(1) requests a single ad, matching the single interstitial shown per load.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(ksslotid)).adNum(1);

            // Only bidding type 0 attaches the stored header-bidding response to the scene; other
            // types build the scene without it.
            if (getBiddingType() == 0) {
                builder.setBidResponseV2(getHbResponseStr());
            }
            NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();
            nativeAdExtraData.setEnableShake(true); // 设置摇一摇
            builder.setNativeAdExtraData(nativeAdExtraData);

            KsScene scene = builder.build();
            // The result arrives asynchronously through the listener, which gets this adapter, the
            // slot id, the activity and serverExtra.
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KuaiShouInterstitialLoadListener(this, ksslotid, activity, serverExtra));

        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }


    @Override
    public void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> localExtra) {
        try {

            SigmobLog.i(getClass().getSimpleName() + " showAd");
            // If any of the three is missing, the framework gets a play error instead of a show.
            if (nativeAd == null || interstitialAd == null || !adLoaded) {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            } else {
                try {
                    if (getBiddingType() == 0) {
                        // In bidding type 0 the eCpm string from localExtra is reported as the
                        // win price, with 0 as the second price. A parse failure is only logged
                        // and the show still goes ahead.
                        Object price = localExtra.get("eCpm");
                        if (null != price) {
                            nativeAd.setBidEcpm(Long.parseLong((String) price), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The show listener receives this adapter so display events can be forwarded to
                // the framework.
                InterstitialViewManager interstitialViewManager = new InterstitialViewManager(activity, interstitialAd, localExtra, new KuaiShouInterstitialShowListener(this));
                interstitialViewManager.show();
            }
            // Runs after both branches, so a second showAd without a new load reports the play
            // error.
            adLoaded = false;
        } catch (Exception e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> map) {
        SigmobLog.i(getClass().getSimpleName() + "notifyBiddingResult:" + isWin + ":" + price);
        // With no nativeAd there is no SDK object to report to, so the result is only logged.
        if (nativeAd != null) {

            Map<String, Object> infoToOut = WMBidUtil.getBidInfoToOut(isWin, map);

            SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + map + ":" + infoToOut);

            Map<String, Object> info = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, map, infoToOut);
            SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + info);

            // Channel-specific info from WMBidUtil is preferred; when it returns null, the generic
            // infoToOut map is converted instead.
            info = info != null ? KuaiShouAdapterProxy.castBiddingInfo(isWin, info) : KuaiShouAdapterProxy.castBiddingInfo(isWin, infoToOut);
            SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + info);

            if (isWin) {
                Object clientWinEcpm = info.get("bidEcpm");
                Object clientBidEcpm = info.get("lossBidEcpm");
                // Both prices must be present as strings holding whole numbers, or no win price is
                // sent to the SDK.
                if (clientWinEcpm != null && clientBidEcpm != null) {
                    nativeAd.setBidEcpm(Long.parseLong((String) clientWinEcpm), Long.parseLong((String) clientBidEcpm));
                }
            } else {

                Object adExposureFailedReasonCodeObj = info.get("adExposureFailedReasonCode");
                // When the map carries no reason code, 2 is sent as the code.
                int reasonCode = adExposureFailedReasonCodeObj != null ? (int) adExposureFailedReasonCodeObj : 2;
                AdExposureFailedReason adExposureFailedReason = (AdExposureFailedReason) info.get("adExposureFailedReason");
                nativeAd.reportAdExposureFailed(reasonCode, adExposureFailedReason);
            }
        }
    }
}
