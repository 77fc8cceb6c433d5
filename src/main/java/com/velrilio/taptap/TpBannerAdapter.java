/*
 * Loads TapAd banner ads for WindMill mediation and reports bidding outcomes back to TapAd. loadAd
 * needs a non-null activity, creates the TapAdNative once and reuses it, and passes a
 * BannerAdLoadListener that refers to this adapter. isReady needs both bannerAd and bannerView,
 * and destroyAd disposes the ad and clears both.
 */
package com.velrilio.taptap;

import android.app.Activity;
import android.view.View;

import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapBannerAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;

import java.util.HashMap;
import java.util.Map;

public class TpBannerAdapter extends WMCustomBannerAdapter {

    public TapAdNative adNative;
    public View bannerView;
    public TapBannerAd bannerAd;

    @Override
    public void destroyAd() {
        if (bannerAd != null) {
            bannerAd.dispose();
            bannerAd = null;
            bannerView = null;
        }
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return bannerAd != null && bannerView != null;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // placementId must be a decimal integer string, since it is parsed as the space id
            // below; a missing or non-numeric value throws and is reported through callLoadFail.
            String placementId = (String) serverExtra.get("placementId");
            SigmobLog.i(this.getClass().getSimpleName() + " loadAd:" + placementId);

            // createAdNative needs the activity, so a null one fails the load at once with its own
            // message.
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with activity is null"));
                return;
            }
            //获取TapAdManager单例
            //创建TapAdNative，用于获取广告
            if (adNative == null) {
                adNative = TapAdManager.get().createAdNative(activity);
            }

            //创建广告请求参数AdRequest
            AdRequest adRequest = new AdRequest.Builder().withSpaceId(Integer.parseInt(placementId)).build();
            //调用TapAdNative加载广告
            adNative.loadBannerAd(adRequest, new BannerAdLoadListener(this));
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isSuccess, String price, Map<String, Object> extra) {
        try {
            // With no loaded bannerAd the result is dropped without a report. A win sends the
            // price as expect_cost_price; a loss sends it as win_price together with fixed
            // lose_reason and adn_id values.
            if (bannerAd != null) {
                Map<String, Object> params = new HashMap<>();
                if (isSuccess) {
                    //竞胜时上报
                    params.put("expect_cost_price", price);
                    bannerAd.sendWinNotification(params);
                } else {
                    //竞败时上报
                    params.put("win_price", price);
                    params.put("lose_reason", 1);
                    params.put("adn_id", 2);
                    bannerAd.sendLossNotification(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
