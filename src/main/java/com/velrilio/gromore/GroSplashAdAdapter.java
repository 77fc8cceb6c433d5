/*
 * Loads a GroMore (Pangle) splash and shows it in the container. With splash type 1 the closing
 * splash leaves a click-eye (GroSplashEyeListener keeps it in splashEyeHolder), which the app
 * gets with the close. Each load allows one show.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.splash.IWMSplashEyeAd;

import java.util.Map;

/**
 * Acts as both the SDK's load listener and the shown splash's listener; splashAd, splashEyeHolder
 * and ready make up the state shared between load, show, bidding and destroy.
 */
public class GroSplashAdAdapter extends WMCustomSplashAdapter implements TTAdNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener {
    /**
     * Set only when rendering succeeds, not on load success.
     */
    public CSJSplashAd splashAd;
    /**
     * Non-null while a click-eye exists; destroyAd keeps splashAd alive for as long as it is set.
     */
    public SplashEyeHolder splashEyeHolder;
    /**
     * True only between a render success and the next show, which limits each load to one show.
     */
    public boolean ready;

    @Override
    public void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // Cleared first so a failed or pending load cannot leave a previous ad showable.
        ready = false;
        if (activity == null) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
            return;
        }
        String placementId = (String) serverExtra.get("placementId");
        SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId);
        // The third argument is the load timeout in milliseconds; results arrive through the
        // CSJSplashAdListener methods below.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(new AdSlot.Builder().setCodeId(placementId).build(), this, 5000);
    }

    @Override
    public boolean isReady() {
        // Both conditions are required: ready falls back to false after a show even though
        // splashAd is still held.
        return ready && splashAd != null;
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, Map<String, Object> localExtra) {
        if (!isReady()) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "splash is not ready"));
            return;
        }
        // Cleared before showing, so a second showAd on the same load reports "splash is not
        // ready".
        ready = false;
        splashAd.showSplashView(container);
        // Show, click and close events from here on go to the callSplashAd methods below.
        splashAd.setSplashAdListener(this);
        // The click-eye is wired only for splash type 1, and only when the ad supplies a splash
        // view to shrink.
        if (getSplashType() == 1 && splashAd.getSplashView() != null) {
            splashAd.setSplashClickEyeListener(new GroSplashEyeListener(this, splashAd, splashAd.getSplashView(), container));
        }
    }

    @Override
    public void destroyAd() {
        // While a click-eye holder exists the ad is kept, because the eye still uses it after the
        // splash closes.
        if (splashEyeHolder == null) {
            splashAd = null;
        }
        ready = false;
    }

    @Override
    public IWMSplashEyeAd getSplashEyeAd() {
        return splashEyeHolder;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extra) {
        // Without a rendered ad there is nothing to report the auction result to.
        if (splashAd == null) return;
        Map<String, Object> bidRawInfo = WMBidUtil.getBidInfoToOut(isWin, extra);
        Map<String, Object> realBidMap = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, extra, bidRawInfo);
        // The channel-specific map is preferred when one exists; otherwise the raw map is used,
        // and castBiddingInfo turns it into the keys read below.
        Map<String, Object> info = GroAdapterProxy.castBiddingInfo(isWin, realBidMap != null ? realBidMap : bidRawInfo);
        if (isWin) {
            splashAd.win(Double.parseDouble(String.valueOf(info.get("auctionBidToWin"))));
        } else {
            splashAd.loss(Double.parseDouble(String.valueOf(info.get("auctionPrice"))), String.valueOf(info.get("lossReason")),
                    String.valueOf(info.get("winBidder")));
        }
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd ad) {
    }

    @Override
    public void onSplashLoadFail(CSJAdError error) {
        callLoadFail(new WMAdapterError(error.getCode(), GroAdapterProxy.getReason(error.getMsg()), error.getMsg()));
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd ad) {
        splashAd = ad;
        ready = true;
        if (getBiddingType() == 1) {
            // For bidding type 1 the mediation's eCPM is reported before the load success.
            callLoadBiddingSuccess(new BidPrice(ad.getMediationManager().getShowEcpm().getEcpm()));
        }
        callLoadSuccess();
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        // A render failure is reported to the host as an ordinary load failure.
        onSplashLoadFail(error);
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        callSplashAdShow();
    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {
        callSplashAdClick();
    }

    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        // Every close type is reported the same way.
        callSplashAdClosed();
    }
}
