/*
 * Interstitial adapter that requests one feed ad through TTAdNative and shows it with
 * InterstitialViewManager. loadAd only clears adLoaded and starts the request with a
 * FeedAdLoadListener. isReady and showAd both need adLoaded, feedAd and adContainer to be set.
 * notifyBiddingResult converts the mediation bid outcome through WMBidUtil and
 * TouTiaoAdapterProxy.castBiddingInfo, then calls win or loss on feedAd. destroyAd releases the
 * container but leaves feedAd in place.
 */
package com.velrilio.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.widget.InterstitialViewManager;

import java.util.HashMap;
import java.util.Map;

public class TouTiaoNIAdapter extends WMCustomInterstitialAdapter {
    public boolean adLoaded = false;
    public TTFeedAd feedAd;
    public TouTiaoNativeAd adContainer;


    /**
     * Keeps feedAd, so getMediaExtraOption and notifyBiddingResult still act on it after this
     * call; isReady turns false because adLoaded and adContainer are cleared.
     */
    @Override
    public void destroyAd() {
        if (adContainer != null) {
            adContainer.destroy();
            adContainer = null;
        }
        adLoaded = false;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        // Returns a new map holding only request_id, or null when there is no ad, no extra info or
        // no request_id entry.
        TTNativeAd ad = feedAd;
        if (ad != null) {
            Map<String, Object> map = ad.getMediaExtraInfo();
            if (map != null) {
                Object requestId = map.get("request_id");
                if (requestId != null) {
                    Map<String, Object> wmMap = new HashMap<>();
                    wmMap.put("request_id", requestId);
                    return wmMap;
                }
            }
        }
        return null;

    }

    @Override
    public boolean isReady() {
        return adLoaded && feedAd != null && adContainer != null;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> extraInfo, Map<String, Object> serverExtraInfo) {
        try {

            // Cleared before the request so isReady and showAd refuse the previous ad while a new
            // load is in flight.
            adLoaded = false;
            // A null serverExtraInfo or a non-String value throws here and ends in callLoadFail
            // below.
            String placementId = (String) serverExtraInfo.get("placementId");

            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId);

            TTAdNative adNative = TouTiaoAdapterProxy.getTTAdNative();

            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setUserID(this.getUserId());

            Object imageType = serverExtraInfo.get("imageType");
            // The 690x388 size is kept only when the key is missing or its value is the String ""
            // or "0". For example, "1" gives 228x150, and so does Integer 0, since it never equals
            // the String "0".
            if (imageType != null && !imageType.equals("") && !imageType.equals("0")) {
                builder.setImageAcceptedSize(228, 150);
            } else {
                builder.setImageAcceptedSize(690, 388);
            }

            adNative.loadFeedAd(builder.build(), new FeedAdLoadListener(this, placementId));
        } catch (Throwable e) {

            // Catching Throwable turns any failure while building or sending the request into a
            // load error.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "catch TT loadAd error " + e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> callbackInfo) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + isWin + ":" + price);
        try {
            // With no ad the result is only logged, and nothing is reported to the ad.
            if (feedAd != null) {

                Map<String, Object> biddingInfo = WMBidUtil.getBidInfoToOut(isWin, callbackInfo);

                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" +
                        isWin + ":" + callbackInfo + ":" + biddingInfo);

                Map<String, Object> channelBiddingInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, callbackInfo, biddingInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + channelBiddingInfo);

                // The channel-specific map is preferred; the generic one from getBidInfoToOut is
                // the fallback.
                if (channelBiddingInfo != null) {
                    biddingInfo = TouTiaoAdapterProxy.castBiddingInfo(isWin, channelBiddingInfo);
                } else {
                    biddingInfo = TouTiaoAdapterProxy.castBiddingInfo(isWin, biddingInfo);
                }

                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + biddingInfo);

                if (isWin) {
                    // A missing key becomes the text "null", which parseDouble rejects; the
                    // exception is caught below, so neither win nor loss is sent.
                    feedAd.win(Double.parseDouble(String.valueOf(biddingInfo.get("auctionBidToWin"))));
                } else {
                    feedAd.loss(Double.parseDouble(String.valueOf(biddingInfo.get("auctionPrice"))), String.valueOf(biddingInfo.get("lossReason")), String.valueOf(biddingInfo.get("winBidder")));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> hashMap, Map<String, Object> ext) {
        try {
            // All three must be set; any missing piece reports a play error instead of showing.
            if (feedAd == null || adContainer == null || !adLoaded) {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                        "成功加载广告后再进行广告展示！"));
            } else {

                // Bidding type 1 passes the display price to the ad. eCpm must be a String: "12.5"
                // sets 12.5, while any other type fails the cast and lands in the catch below.
                if (getBiddingType() == 1) {
                    Object eCpm = ext.get("eCpm");
                    if (eCpm != null) {
                        feedAd.setPrice(Double.parseDouble((String) eCpm));
                    }
                }

                // The view manager renders adContainer with the ext options and reports show
                // events back to this adapter through InterstitialShowListener.
                InterstitialViewManager interstitialViewManager = new InterstitialViewManager(activity, adContainer,
                        ext, new InterstitialShowListener(this));
                interstitialViewManager.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }

    }
}
