/*
 * Rewarded-video adapter around a TTRewardVideoAd. loadAd builds an AdSlot, optionally carrying
 * the local extra info as JSON, and starts the request with a RewardVideoAdListener. rewardVideoAd
 * is then read by isReady, showAd, bid reporting and getMediaExtraOption. Readiness depends only
 * on that ad being set and its expiration timestamp not yet reached; there is no separate loaded
 * flag.
 */
package com.velrilio.toutiao;

import android.app.Activity;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;

import java.util.HashMap;
import java.util.Map;

public class TouTiaoRewardVideoAdapter extends WMCustomRewardAdapter {

    /**
     * Cleared only by destroyAd; showAd leaves it set, so isReady can still return true after a
     * show until the ad expires.
     */
    public TTRewardVideoAd rewardVideoAd;

    @Override
    public void destroyAd() {

        // Only drops the reference; nothing is called on the ad itself.
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }

    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        // Returns a new map holding only request_id, or null when there is no ad, no extra info or
        // no entry.
        TTRewardVideoAd ad = rewardVideoAd;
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
        // Compared with SystemClock.elapsedRealtime(), so the ad stops being ready once that clock
        // reaches the ad's expiration timestamp.
        return rewardVideoAd != null && SystemClock.elapsedRealtime() < rewardVideoAd.getExpirationTimestamp();
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> extraInfo, Map<String, Object> serverExtraInfo) {
        try {

            String placementId = (String) serverExtraInfo.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId);

            RewardVideoAdListener listener = new RewardVideoAdListener(this);

            TTAdNative adNative = TouTiaoAdapterProxy.getTTAdNative();
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setSupportDeepLink(true)
                    .setUserID(this.getUserId());

            // A null extraInfo sends no media extra; a serialization failure is only logged, and
            // the load goes ahead without it.
            if (extraInfo != null) {
                try {
                    String index_data = JSONSerializer.Serialize(extraInfo);
                    SigmobLog.i(getClass().getSimpleName() + " json " + index_data);
                    builder.setMediaExtra(index_data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Object templateType = serverExtraInfo.get("templateType");
            // The 500x500 express size is set only when templateType is missing or is the String
            // "" or "0"; any other value, including Integer 0, leaves it unset.
            if (templateType == null || templateType.equals("") || templateType.equals("0")) {
                builder.setExpressViewAcceptedSize(500, 500);
            }

            adNative.loadRewardVideoAd(builder.build(), listener);

        } catch (Throwable e) {
            // Catching Throwable turns any failure while building or sending the request into a
            // load error.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> callbackInfo) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + isWin + ":" + price);
        try {
            // Without an ad the outcome is only logged.
            if (rewardVideoAd != null) {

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
                    rewardVideoAd.win(Double.parseDouble(String.valueOf(biddingInfo.get("auctionBidToWin"))));
                } else {
                    rewardVideoAd.loss(Double.parseDouble(String.valueOf(biddingInfo.get("auctionPrice"))), String.valueOf(biddingInfo.get("lossReason")), String.valueOf(biddingInfo.get("winBidder")));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> hashMap, Map<String, Object> ext) {
        try {
            if (rewardVideoAd != null) {
                // Bidding type 1 sets the display price from eCpm, which must be a String; "15"
                // sets 15.0, and any other type throws into the play-error catch.
                if (getBiddingType() == 1) {
                    Object eCpm = ext.get("eCpm");
                    if (eCpm != null) {
                        rewardVideoAd.setPrice(Double.parseDouble((String) eCpm));
                    }
                }
                // Shown directly in the given activity, with no view manager in between.
                rewardVideoAd.showRewardVideoAd(activity);


            } else {
                // Without a loaded ad, the show request is answered with a play error.
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                        "成功加载广告后再进行广告展示!"));


            }
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }


    }
}
