/*
 * Serves TapAd feed ads as WindMill interstitials by loading a feed ad and showing it through
 * InterstitialViewManager. loadAd needs an activity and serializes the local extras into the
 * request's extra1 field. It passes a TapNIFeedLoadListener the adapter and the placement id.
 * showAd and the lifecycle hooks work from feedAd and its TapNativeAdData holder. isReady needs
 * ready, feedAd and holder together, and ready is cleared on every load, every show attempt and on
 * destroy.
 */
package com.velrilio.taptap;

import android.app.Activity;

import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapFeedAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.widget.InterstitialViewManager;

import java.util.HashMap;
import java.util.Map;

public class TpNIAdapter extends WMCustomInterstitialAdapter {
    public TapNativeAdData holder;
    public TapFeedAd feedAd;
    public TapAdNative adNative;
    public boolean ready = false;

    @Override
    public void destroyAd() {
        // Only the holder is destroyed and dropped. feedAd and adNative stay set, but isReady
        // fails anyway because holder is null.
        if (holder != null) {
            holder.destroy();
            holder = null;
        }
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready && feedAd != null && holder != null;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            ready = false;
            // The activity check comes before serverExtra is read, so a null activity fails with
            // its own message even when serverExtra is also null.
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            String placementId = (String) serverExtra.get("placementId");
            SigmobLog.i(this.getClass().getSimpleName() + " loadAd " + placementId);
            String json = "";
            if (localExtra != null) {
                try {
                    json = JSONSerializer.Serialize(localExtra);
                    SigmobLog.i(this.getClass().getSimpleName() + " json " + json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //获取TapAdManager单例
            //创建TapAdNative，用于获取广告
            if (adNative == null) {
                adNative = TapAdManager.get().createAdNative(activity);
            }

            //创建广告请求参数AdRequest
            AdRequest adRequest = new AdRequest.Builder()
                    .withSpaceId(Integer.parseInt(placementId))   //广告位id
                    .withExtra1(json)
                    .withUserId(getUserId())
                    .build();
            //调用TapAdNative加载广告
            adNative.loadFeedAd(adRequest, new TapNIFeedLoadListener(this, placementId));

        } catch (Exception e) {
            // Catches Exception only, so an Error thrown while loading propagates instead of being
            // reported here.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }


    @Override
    public void notifyBiddingResult(boolean isSuccess, String price, Map<String, Object> extra) {
        try {
            // With no feedAd the result is dropped. A win sends the price as expect_cost_price; a
            // loss sends it as win_price with fixed lose_reason and adn_id values.
            if (feedAd != null) {
                Map<String, Object> params = new HashMap<>();
                if (isSuccess) {
                    //竞胜时上报
                    params.put("expect_cost_price", price);
                    feedAd.sendWinNotification(params);
                } else {
                    //竞败时上报
                    params.put("win_price", price);
                    params.put("lose_reason", 1);
                    params.put("adn_id", 2);
                    feedAd.sendLossNotification(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause(Activity activity) {
        if (holder != null) {
            WMLogUtil.d(WMLogUtil.TAG, "---------pause----------");
            // Pauses the holder's TapAdNative only when the given activity is the one the holder
            // remembers, so lifecycle events from other activities leave a shown ad untouched.
            if (holder.activityRef != null && activity.equals(holder.activityRef.get())) {
                if (holder.tapAdNative != null) {
                    holder.tapAdNative.pause();
                }
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (holder != null) {
            WMLogUtil.d(WMLogUtil.TAG, "---------resume----------");
            // Uses the same activity match as onPause, so resume reaches only the player paused
            // for that activity.
            if (holder.activityRef != null && activity.equals(holder.activityRef.get())) {
                if (holder.tapAdNative != null) {
                    holder.tapAdNative.resume();
                }
            }
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> localExtra) {
        try {
            SigmobLog.i(this.getClass().getSimpleName() + " showAd");
            if (feedAd != null && holder != null && ready) {
                // The holder is passed as the ad content, and a TapNIInteractionListener for this
                // adapter receives interaction events; localExtra goes to the view manager
                // unchanged.
                InterstitialViewManager interstitialViewManager = new InterstitialViewManager(activity, holder, localExtra, new TapNIInteractionListener(this));
                interstitialViewManager.show();
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            }
            // Cleared after both branches, so ready must be set again before another show. An
            // exception while building or showing the view skips this line and leaves ready set.
            ready = false;
        } catch (Exception e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }
}
