/*
 * Loads and shows TapAd interstitial ads under WindMill's custom-adapter contract. loadAd clears
 * ready, serializes the local extras to JSON for the request's extra1 field, and requests an
 * interstitial through a lazily created TapAdNative. A TapInterstitialLoadListener for this
 * adapter receives the result. showAd attaches a TapInterstitialInteractionListener just before
 * showing. isReady needs both interstitialAd and the ready flag, and this class itself only ever
 * clears that flag.
 */
package com.velrilio.taptap;

import android.app.Activity;

import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapInterstitialAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

public class TpInterstitialAdapter extends WMCustomInterstitialAdapter {

    public TapInterstitialAd interstitialAd;
    public TapAdNative adNative;

    /**
     * Cleared at the start of each load, after every show attempt and on destroy, so a ready state
     * allows at most one show.
     */
    public boolean ready = false;

    @Override
    public void destroyAd() {
        if (interstitialAd!=null){
            interstitialAd.dispose();
            interstitialAd = null;
            ready = false;
        }
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && ready;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            ready = false;
            String placementId = (String) serverExtra.get("placementId");
            SigmobLog.i(this.getClass().getSimpleName() + " loadAd " + placementId);
            // An empty string goes into extra1 when localExtra is null or cannot be serialized;
            // serialization errors are logged and do not stop the load.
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
                // The TapAdNative is created from the first load's activity and reused for later
                // loads, even when they pass another activity.
                adNative = TapAdManager.get().createAdNative(activity);
            }

            //创建广告请求参数AdRequest
            AdRequest adRequest = new AdRequest.Builder()
                    .withSpaceId(Integer.parseInt(placementId))   //广告位id
                    .withExtra1(json)
                    .withUserId(getUserId())
                    .build();
            //调用TapAdNative加载广告
            adNative.loadInterstitialAd(adRequest, new TapInterstitialLoadListener(this));
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }

    }

    @Override
    public void notifyBiddingResult(boolean isSuccess, String price, Map<String, Object> extra) {
        try {
            // A null interstitialAd drops the result. Win and loss reports match the banner
            // adapter, with the price under expect_cost_price or win_price.
            if (interstitialAd != null) {
                Map<String, Object> params = new HashMap<>();
                if (isSuccess) {
                    //竞胜时上报
                    params.put("expect_cost_price", price);
                    interstitialAd.sendWinNotification(params);
                } else {
                    //竞败时上报
                    params.put("win_price", price);
                    params.put("lose_reason", 1);
                    params.put("adn_id", 2);
                    interstitialAd.sendLossNotification(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> localExtra) {
        try {
            if (interstitialAd != null && ready) {
                interstitialAd.setInteractionListener(new TapInterstitialInteractionListener(this));
                interstitialAd.show(activity);
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示!"));
            }
            // Runs after both branches, so ready must be set again after either outcome before the
            // next show. An exception from show skips this line and leaves ready as it was.
            ready = false;
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }

    }
}
