/*
 * Splash adapter that requests one feed ad through TTAdNative and lays it out with
 * SplashViewManager. loadAd checks the activity and records a target width and height: the display
 * size, unless the caller supplies non-zero values. It then starts the request with a
 * SplashFeedLoadListener. showAd needs adLoaded, feedAd and adContainer to be set, passes the
 * recorded size to the view manager and then clears adLoaded. Bid outcomes go through WMBidUtil
 * and TouTiaoAdapterProxy.castBiddingInfo to win or loss on feedAd.
 */
package com.velrilio.toutiao;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.widget.SplashViewManager;

import java.util.HashMap;
import java.util.Map;

public class TouTiaoNSAdapter extends WMCustomSplashAdapter {


    public boolean adLoaded = false;

    public TTFeedAd feedAd;
    public TouTiaoNativeAd adContainer;

    /**
     * Target size for the splash view; it is set on each loadAd and read by showAd.
     */
    public int screenWidth;
    public int screenHeight;

    @Override
    public void destroyAd() {
        // Releases the container and the load flag. feedAd stays, so request_id lookup and bid
        // reporting still reach it.
        if (adContainer != null) {
            adContainer.destroy();
            adContainer = null;
        }
        adLoaded = false;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        // Returns only request_id in a new map, or null if the ad, its extra info or the entry is
        // absent.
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
    public void loadAd(Activity activity, ViewGroup container, Map<String, Object> extraInfo, Map<String, Object> serverExtraInfo) {
        try {
            adLoaded = false;
            // Without an activity there are no display metrics to size the splash, so the load
            // fails at once.
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        "activity is null"));
                return;
            }


            String placementId = (String) serverExtraInfo.get("placementId");

            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId);

            screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

            // The casts require Integer values. For example, a display width of 1080 with
            // ad_key_width 720 gives 720, while 0 keeps 1080. A non-Integer width throws into the
            // catch, which also skips the height check and leaves the display height.
            try {
                Object width = extraInfo.get("ad_key_width");
                if (width != null && (Integer) width != 0) {
                    screenWidth = Integer.parseInt(String.valueOf(width));
                }
                Object height = extraInfo.get("ad_key_height");
                if (height != null && (Integer) height != 0) {
                    screenHeight = Integer.parseInt(String.valueOf(height));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            TTAdNative adNative = TouTiaoAdapterProxy.getTTAdNative();
            // Built first with the 690x388 image size and rebuilt below with 228x150 when needed;
            // both slots are otherwise identical.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setUserID(this.getUserId())
                    .setImageAcceptedSize(690, 388)
                    .build();

            Object imageType = serverExtraInfo.get("imageType");
            // The empty branch keeps the 690x388 slot when imageType is missing or is the String
            // "" or "0"; any other value, including Integer 0, takes the 228x150 slot.
            if (imageType == null || imageType.equals("") || imageType.equals("0")) {
            } else {
                adSlot = new AdSlot.Builder()
                        .setCodeId(placementId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setUserID(this.getUserId())
                        .setImageAcceptedSize(228, 150)
                        .build();
            }
            adNative.loadFeedAd(adSlot, new SplashFeedLoadListener(this, placementId));

        } catch (Exception e) {
            // Catches Exception only, so an Error thrown during the request is not turned into a
            // load failure here.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> callbackInfo) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + isWin + ":" + price);
        try {
            // Without an ad the outcome is only logged.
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
                    // A missing key becomes the text "null", which parseDouble rejects; the catch
                    // below then means neither win nor loss is sent.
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
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> ext) {

        try {
            if (feedAd == null || adContainer == null || !adLoaded) {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                        "成功加载广告后再进行广告展示！"));
            } else {
                // Bidding type 1 sets the display price from eCpm, which must be a String; for
                // example, "8.0" sets 8.0.
                if (getBiddingType() == 1) {
                    Object eCpm = ext.get("eCpm");
                    if (eCpm != null) {
                        feedAd.setPrice(Double.parseDouble((String) eCpm));
                    }
                }

                // The size recorded by loadAd sizes the splash view inside viewGroup; show events
                // return to this adapter through SplashShowListener.
                SplashViewManager splashViewManager = new SplashViewManager(activity, screenWidth, screenHeight, adContainer,
                        ext, new SplashShowListener(this));
                splashViewManager.show(viewGroup);

            }
            // Runs after both branches, so after any show attempt that throws nothing, isReady is
            // false and a second showAd reports an error until the next load.
            adLoaded = false;
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }
}
