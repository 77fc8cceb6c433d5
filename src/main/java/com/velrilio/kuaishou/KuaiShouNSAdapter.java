/*
 * Adapts a Kuaishou native ad to the splash slot of the WindMill custom adapter framework. loadAd
 * records the target size and builds a one-ad KsScene for the server's placementId. It then hands
 * that scene to KsAdSDK's loader with a KuaiShouSplashLoadListener that receives this adapter.
 * showAd draws splashAd into the caller's ViewGroup through SplashViewManager at adWidth by
 * adHeight and then clears adLoaded, so a load permits one show. notifyBiddingResult converts the
 * auction info and reports either a win price or an exposure failure to nativeAd.
 */
package com.velrilio.kuaishou;

import android.app.Activity;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.widget.SplashViewManager;

import java.util.Map;

public class KuaiShouNSAdapter extends WMCustomSplashAdapter {

    /**
     * Pixel size handed to SplashViewManager at show time; recomputed on every loadAd from the
     * screen size and any localExtra overrides.
     */
    public int adWidth, adHeight;
    /**
     * Never assigned within this class; while it is null, isReady is false, showAd reports a show
     * error and bidding results are only logged.
     */
    public KsNativeAd nativeAd;
    /**
     * The wrapped ad that SplashViewManager renders; destroyAd destroys it and nulls the
     * reference.
     */
    public KuaiShouNativeAdData splashAd;

    /**
     * Cleared on each load, on destroy and after a show attempt, so readiness lasts until the next
     * show.
     */
    public boolean adLoaded = false;

    @Override
    public void destroyAd() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        adLoaded = false;
    }

    @Override
    public boolean isReady() {
        return adLoaded && nativeAd != null && splashAd != null;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // Reset first so a pending or failed load cannot report ready with an earlier ad.
            adLoaded = false;
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            // A missing or non-numeric placementId makes Long.parseLong throw below, and the outer
            // catch reports it as a load failure.
            String ksslotid = (String) serverExtra.get("placementId");

            SigmobLog.i(getClass().getSimpleName() + " loadAd " + ksslotid);

            // 默认使用屏幕尺寸，可由 localExtra 中的宽高覆盖
            adWidth = activity.getResources().getDisplayMetrics().widthPixels;
            adHeight = activity.getResources().getDisplayMetrics().heightPixels;

            // An override must be a non-zero Integer; for example, ad_key_width 720 replaces a
            // 1080-pixel screen width, while 0 keeps the screen width. Any other type throws and
            // is caught here, which keeps the screen size for the failing side and every value
            // already read.
            try {

                Object objWidth = localExtra.get("ad_key_width");
                if (objWidth != null && (int) objWidth != 0) {
                    adWidth = Integer.parseInt(String.valueOf(objWidth));
                }

                Object objHeight = localExtra.get("ad_key_height");
                if (objHeight != null && (int) objHeight != 0) {
                    adHeight = Integer.parseInt(String.valueOf(objHeight));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // adNum(1) requests a single ad for the single splash shown per load.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(ksslotid)).adNum(1);

            // Only bidding type 0 attaches the stored header-bidding response; other types build
            // the scene without it.
            if (getBiddingType() == 0) {
                builder.setBidResponseV2(getHbResponseStr());
            }
            NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();
            nativeAdExtraData.setEnableShake(true); // 设置摇一摇
            builder.setNativeAdExtraData(nativeAdExtraData);

            KsScene scene = builder.build();
            // The outcome arrives asynchronously through the listener, which gets this adapter,
            // the slot id, the activity and serverExtra.
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KuaiShouSplashLoadListener(this, ksslotid, activity, serverExtra));

        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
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

            // Channel-specific info is preferred; when WMBidUtil returns null, the generic
            // infoToOut map is converted instead.
            info = info != null ? KuaiShouAdapterProxy.castBiddingInfo(isWin, info) : KuaiShouAdapterProxy.castBiddingInfo(isWin, infoToOut);
            SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + info);

            if (isWin) {
                Object clientWinEcpm = info.get("bidEcpm");
                Object clientBidEcpm = info.get("lossBidEcpm");
                // Both prices must be present as whole-number strings, or no win price is sent.
                if (clientWinEcpm != null && clientBidEcpm != null) {
                    nativeAd.setBidEcpm(Long.parseLong((String) clientWinEcpm), Long.parseLong((String) clientBidEcpm));
                }
            } else {

                Object adExposureFailedReasonCodeObj = info.get("adExposureFailedReasonCode");
                // Without a reason code in the map, 2 is sent as the code.
                int reasonCode = adExposureFailedReasonCodeObj != null ? (int) adExposureFailedReasonCodeObj : 2;
                AdExposureFailedReason adExposureFailedReason = (AdExposureFailedReason) info.get("adExposureFailedReason");
                nativeAd.reportAdExposureFailed(reasonCode, adExposureFailedReason);
            }
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra) {
        try {

            SigmobLog.i(getClass().getSimpleName() + " showAd");
            // If any of the three is missing, the framework gets a splash show error instead of a
            // show.
            if (nativeAd == null || splashAd == null || !adLoaded) {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            } else {
                try {
                    // In bidding type 0 the eCpm string from localExtra is reported as the win
                    // price, with 0 as the second price. A parse failure is only logged and the
                    // show still goes ahead.
                    if (getBiddingType() == 0) {
                        Object price = localExtra.get("eCpm");
                        if (null != price) {
                            nativeAd.setBidEcpm(Long.parseLong((String) price), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The size captured at load time is used here, so a later change in screen size
                // does not affect this show.
                SplashViewManager splashViewManager = new SplashViewManager(activity, adWidth, adHeight, splashAd, localExtra, new KuaiShouSplashShowListener(this));
                splashViewManager.show(viewGroup);
            }
            // Runs after both branches, so showing again without a new load reports the show
            // error.
            adLoaded = false;
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }
}
