/*
 * Loads and shows a Kuaishou splash-screen ad for the mediation layer. The adapter serves as its
 * own load listener and show-interaction listener, so SDK callbacks map straight to the base
 * adapter's call* notifications. loadAd builds a KsScene from the placement id and requests the
 * ad. onSplashScreenAdLoad then stores the ad, marks it ready and reports success, adding an eCPM
 * bid price in bidding type 1. showAd attaches the SDK's splash view to the container, and
 * notifyBiddingResult passes win prices or a loss reason back to the stored ad.
 */
package com.velrilio.kuaishou;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.Map;

public class KuaiShouSplashAdAdapter extends WMCustomSplashAdapter implements
        KsLoadManager.SplashScreenAdListener, KsSplashScreenAd.SplashScreenAdInteractionListener {

    /**
     * Together with ksSplashAd this decides isReady. It is set by the load callback and cleared at
     * the start of each load, after each completed show attempt, and on destroy.
     */
    public boolean adReady = false;

    public KsSplashScreenAd ksSplashAd;

    @Override
    public void destroyAd() {
        if (ksSplashAd != null) {
            ksSplashAd = null;
        }
        adReady = false;
    }

    @Override
    public boolean isReady() {
        return adReady && ksSplashAd != null;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        try {
            adReady = false;
            // A trailing 'L' or 'l' is stripped before parsing, so "123L" becomes 123. A missing
            // or non-numeric id throws here and is reported through callLoadFail with the adapter
            // load error code.
            final String posId = (String) serverExtras.get("placementId");
            String finalPosId = posId;
            if (posId.endsWith("L") || posId.endsWith("l")) {
                finalPosId = posId.substring(0, posId.length() - 1);
            }
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + finalPosId);
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(finalPosId));
            // In bidding type 0, the header-bidding response string is attached to the scene.
            if (getBiddingType() == 0) {
                builder.setBidResponseV2(getHbResponseStr());
            }
            final KsScene scene = builder.build();
            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            // The result comes back to this object, either through onSplashScreenAdLoad or through
            // onError.
            loadManager.loadSplashScreenAd(scene, this);
        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extraInfo) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + isWin + ":" + price);
        try {
            // Nothing is reported unless an ad has been loaded.
            if (ksSplashAd != null) {
                Map adBidMaps = WMBidUtil.getBidInfoToOut(isWin, extraInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + extraInfo + ":" + adBidMaps);
                Map channelBidMaps = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, extraInfo, adBidMaps);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + channelBidMaps);
                Map biddingInfo;
                // Prefers the channel-specific bid map and falls back to the ad-level map when
                // that is null.
                if (channelBidMaps != null) {
                    biddingInfo = KuaiShouAdapterProxy.castBiddingInfo(isWin, channelBidMaps);
                } else {
                    biddingInfo = KuaiShouAdapterProxy.castBiddingInfo(isWin, adBidMaps);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + biddingInfo);
                if (isWin) {
                    // Both prices must be present as numeric Strings: "120" and "100" become
                    // setBidEcpm(120, 100). A value of another type throws a cast error, which the
                    // outer catch only logs.
                    Object bidEcpm = biddingInfo.get("bidEcpm");
                    Object lossBidEcpm = biddingInfo.get("lossBidEcpm");
                    if (bidEcpm != null && lossBidEcpm != null) {
                        ksSplashAd.setBidEcpm(Long.parseLong((String) bidEcpm), Long.parseLong((String) lossBidEcpm));
                    }
                } else {
                    // The loss reason defaults to 2 unless the map supplies an int code. The
                    // accompanying reason object may be null.
                    int reason = 2;
                    Object reasonCode = biddingInfo.get("adExposureFailedReasonCode");
                    if (reasonCode != null) {
                        reason = (int) reasonCode;
                    }
                    AdExposureFailedReason adExposureFailedReason = (AdExposureFailedReason) biddingInfo.get("adExposureFailedReason");
                    ksSplashAd.reportAdExposureFailed(reason, adExposureFailedReason);// 失败
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked() {
        SigmobLog.i(getClass().getSimpleName() + " onAdClicked");
        callSplashAdClick();
    }

    @Override
    public void onAdShowEnd() {
        SigmobLog.i(getClass().getSimpleName() + " onAdShowEnd");
        callSplashAdClosed();
    }

    @Override
    public void onAdShowError(int code, String message) {
        SigmobLog.i(getClass().getSimpleName() + " onAdShowError: " + code + ":" + message);
        callSplashAdShowError(new WMAdapterError(code, message));
    }

    @Override
    public void onAdShowStart() {
        SigmobLog.i(getClass().getSimpleName() + " onAdShowStart");
        callSplashAdShow();
    }

    @Override
    public void onDownloadTipsDialogCancel() {
        SigmobLog.i(getClass().getSimpleName() + " onDownloadTipsDialogCancel");
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
        SigmobLog.i(getClass().getSimpleName() + " onDownloadTipsDialogDismiss");
    }

    @Override
    public void onDownloadTipsDialogShow() {
        SigmobLog.i(getClass().getSimpleName() + " onDownloadTipsDialogShow");
    }

    @Override
    public void onError(int code, String message) {
        SigmobLog.i(getClass().getSimpleName() + " onError: " + code + ":" + message);
        callLoadFail(new WMAdapterError(code, message));
    }

    @Override
    public void onRequestResult(int adNumber) {
        SigmobLog.i(getClass().getSimpleName() + " onRequestResult:" + adNumber);
    }

    @Override
    public void onSkippedAd() {
        SigmobLog.i(getClass().getSimpleName() + " onSkippedAd");
        callSplashAdSkipped();
    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
        SigmobLog.i(getClass().getSimpleName() + " onSplashScreenAdLoad");
        // The ad is stored and adReady set even when the ad is null, in which case isReady still
        // returns false. callLoadSuccess runs either way, while a bid price is reported only for
        // bidding type 1 with a non-null ad.
        this.ksSplashAd = ad;
        adReady = true;
        if (ad != null && getBiddingType() == 1) {
            int eCPM = ksSplashAd.getECPM();
            // The integer eCPM becomes its decimal string, so 350 gives "350".
            BidPrice bidPrice = new BidPrice(String.valueOf(eCPM));
            callLoadBiddingSuccess(bidPrice);
        }
        callLoadSuccess();
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, Map<String, Object> localExtras) {
        try {
            if (ksSplashAd != null && adReady) {
                try {
                    // For bidding type 0, an "eCpm" String in localExtras is passed as the winning
                    // price with a loss price of 0. A parse or cast failure is only logged, and
                    // the show still proceeds.
                    if (getBiddingType() == 0) // 竞价
                    {
                        Object eCpm = localExtras.get("eCpm");
                        if (eCpm != null) {
                            ksSplashAd.setBidEcpm(Long.parseLong((String) eCpm), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Passing this adapter as the interaction listener is what makes the show, click,
                // skip and close callbacks above fire.
                View splashView = ksSplashAd.getView(activity, this);
                container.removeAllViews();
                splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(splashView);
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mKsSplashScreenAd is null"));
            }
            // Cleared after any attempt that reaches this line, successful or not, so isReady is
            // false afterwards; an exception thrown earlier skips it.
            adReady = false;
        } catch (Exception e) {
            // Any exception during showing is reported as a show error with the adapter play error
            // code.
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }
}
