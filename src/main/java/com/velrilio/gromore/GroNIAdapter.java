/*
 * Interstitial adapter that requests one feed ad through the TT ad SDK and shows it inside an
 * InterstitialViewManager. The public fields ready, feedAd and interstitialAd are the shared
 * state: loadAd only clears ready and passes this adapter to a GroFeedAdListener, while isReady
 * and showAd demand that ready is true and both ad objects are present. showAd may set a bidding
 * price first, and notifyBiddingResult reports auction outcomes to feedAd. Failures in loadAd and
 * showAd are caught and turned into load or play errors.
 */
package com.velrilio.gromore;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.widget.InterstitialViewManager;

import java.util.HashMap;
import java.util.Map;

public class GroNIAdapter extends WMCustomInterstitialAdapter {

    /**
     * Cleared by loadAd and destroyAd; no method here sets it to true.
     */
    public boolean ready = false;

    public TTFeedAd feedAd;
    public FeedAdHolder interstitialAd;

    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            // Only the holder is destroyed; feedAd stays set, but isReady still reports false
            // because ready is cleared below.
            interstitialAd.destroy();
            interstitialAd = null;
        }
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready && feedAd != null && interstitialAd != null;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // Cleared before requesting so an earlier ad is not reported ready while the new
            // request is pending.
            ready = false;
            String placementId = (String) serverExtra.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId);
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
            adNative.loadFeedAd(new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setExpressViewAcceptedSize(340, 0)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setUserID("")
                    .build(), new GroFeedAdListener(this, placementId));
        } catch (Throwable e) {
            // Catches any Throwable, e.g. a ClassCastException when placementId is not a String,
            // and reports it as a load failure.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "catch TT loadAd error " + e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> localExtra) {
        try {

            if (feedAd == null || interstitialAd == null || !ready) {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
                return;
            }

            // In bidding type 1 the eCpm text from localExtra, e.g. "12.5", is parsed to 12.5 and
            // set on feedAd; non-numeric text throws and ends in a play error.
            if (this.getBiddingType() == 1) {
                String price = (String) localExtra.get("eCpm");
                if (price != null) {
                    feedAd.setPrice(Double.parseDouble(price));
                }
            }

            InterstitialViewManager viewManager = new InterstitialViewManager(activity, interstitialAd, localExtra, new GroInteractionListener(this));
            viewManager.show();
        } catch (Throwable e) {
            e.printStackTrace();
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> info) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + isWin + ":" + price);
        try {
            if (feedAd != null) {
                // Builds generic bid info, prefers the channel-specific map when one is returned,
                // and converts either through castBiddingInfo. A win reports auctionBidToWin; a
                // loss reports auctionPrice, lossReason and winBidder. A missing price key becomes
                // the text "null", which parseDouble rejects; that exception is only printed.
                Map<String, Object> sendWinInfo = WMBidUtil.getBidInfoToOut(isWin, info);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + info + ":" + sendWinInfo);
                Map<String, Object> bidInfoMap = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, info, sendWinInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + bidInfoMap);
                if (bidInfoMap != null) {
                    sendWinInfo = GroAdapterProxy.castBiddingInfo(isWin, bidInfoMap);
                } else {
                    sendWinInfo = GroAdapterProxy.castBiddingInfo(isWin, sendWinInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + sendWinInfo);
                if (isWin) {
                    feedAd.win(Double.parseDouble(String.valueOf(sendWinInfo.get("auctionBidToWin"))));
                } else {
                    feedAd.loss(Double.parseDouble(String.valueOf(sendWinInfo.get("auctionPrice"))), String.valueOf(sendWinInfo.get("lossReason")),
                            String.valueOf(sendWinInfo.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
