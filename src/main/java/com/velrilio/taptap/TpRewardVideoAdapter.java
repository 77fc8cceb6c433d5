/*
 * Loads and shows a TapAd reward video for WindMill. loadAd serializes the first map as extra
 * data, reads placementId from the second map, and passes a TapRewardVideoListener that holds this
 * adapter; rewardVideoAd and ready are the state shared with that listener. showAd attaches a
 * TapRewardInteractionListener before playback and then clears ready, so one load gives one show.
 * destroyAd disposes the ad and drops the reference.
 */
package com.velrilio.taptap;

import android.app.Activity;

import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;

import java.util.HashMap;
import java.util.Map;

public class TpRewardVideoAdapter extends WMCustomRewardAdapter {

    public boolean ready = false;
    public TapRewardVideoAd rewardVideoAd;
    public TapAdNative adNative;

    @Override
    public void destroyAd() {
        // Once the ad is dropped, isReady reports false even if ready were still set.
        if (rewardVideoAd != null) {
            rewardVideoAd.dispose();
            rewardVideoAd = null;
            ready = false;
        }
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null && ready;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            ready = false;

            // The second map carries the server placementId. A missing or non-numeric value throws
            // at parseInt, and the outer catch turns that into callLoadFail.
            String placeId = (String)serverExtra.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placeId);

            String json = "";
            try {
                if(localExtra != null) {
                    json = JSONSerializer.Serialize(localExtra);
                    SigmobLog.i(getClass().getSimpleName() + " json " + json);
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            // Created on the first load and reused on later loads with the first activity's
            // instance.
            if(adNative == null){
                adNative = TapAdManager.get().createAdNative(activity);
            }
            AdRequest adRequest = new AdRequest.Builder()
                    .withSpaceId(Integer.parseInt(placeId))
                    .withExtra1(json)
                    .withUserId(getUserId())
                    .build();

            adNative.loadRewardVideoAd(adRequest, new TapRewardVideoListener(this));

        } catch (Throwable throwable) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),throwable.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String secondPrice, Map<String, Object> extra) {
        try {
            if (rewardVideoAd == null) {
                return;
            }

            Map<String, Object> map = new HashMap<>();

            // A win sends the second price as the expected cost. A loss sends it as the winning
            // price with fixed lose_reason and adn_id values.
            if (isWin) {
                map.put("expect_cost_price", secondPrice);
                rewardVideoAd.sendWinNotification(map);
            } else {
                map.put("win_price", secondPrice);
                map.put("lose_reason", 1);
                map.put("adn_id", 2);
                rewardVideoAd.sendLossNotification(map);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> rewardParams, Map<String, Object> options) {
        try {
            if (rewardVideoAd != null && ready) {
                // The interaction listener is set before showRewardVideoAd, so playback callbacks
                // reach this adapter.
                this.rewardVideoAd.setRewardAdInteractionListener(new TapRewardInteractionListener(this));
                this.rewardVideoAd.showRewardVideoAd(activity);
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示!"));
            }
            // Cleared after every attempt, whether or not the ad played, so a repeated show needs
            // a new load.
            ready = false;
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }
}
