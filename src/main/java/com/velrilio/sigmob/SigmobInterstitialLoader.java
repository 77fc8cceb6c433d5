/*
 * Builds and drives one Sigmob WindNewInterstitialAd for a WindMill custom interstitial adapter:
 * load creates the ad and show plays it. load builds the request from the adapter's user id and
 * load id, and stores the new ad in the shared ad field. It then attaches a
 * SigmobInterstitialAdListener that reads back this loader, and picks the load call by bidding
 * type. show needs load to have run and the ad to report ready. Every failure, thrown or
 * not-ready, becomes a WMAdapterError sent to the callback.
 */
package com.velrilio.sigmob;

import android.text.TextUtils;

import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

public final class SigmobInterstitialLoader {

    public final WMCustomInterstitialAdapter adapter;
    public final SigInterstitialCallback callback;
    public WindNewInterstitialAd ad;

    public SigmobInterstitialLoader(WMCustomInterstitialAdapter adapter, SigInterstitialCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    public void load(String placementId, Map customData, Map mediationInfo) {

        try {
            WindNewInterstitialAdRequest adRequest = new WindNewInterstitialAdRequest(placementId, adapter.getUserId(), customData);
            // The load id is sent only when it is non-empty, as the single ext option "loadId";
            // otherwise the request carries no ext options.
            if (!TextUtils.isEmpty(adapter.getLoadId())) {
                HashMap<String, Object> options = new HashMap<>();
                options.put("loadId", adapter.getLoadId());
                adRequest.setExtOptions(options);
            }
            ad = new WindNewInterstitialAd(adRequest);
            ad.setWindNewInterstitialAdListener(new SigmobInterstitialAdListener(this));
            int biddingType = adapter.getBiddingType();
            // Type 0 loads with the adapter's bid response string. Any other type loads without
            // it, and only type 1 also sets a floor and a currency.
            if (biddingType == 0) {//S2S竞价
                ad.loadAd(adapter.getHbResponseStr());
            } else {
                if (biddingType == 1) {//C2S竞价，传入底价
                    try {
                        Object bidFloor = mediationInfo.get("bidFloor");
                        if (bidFloor != null) {
                            // A bidFloor stored as anything but an Integer makes this cast throw;
                            // the catch logs it and the load still goes ahead without a floor.
                            ad.setBidFloor((Integer) bidFloor);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ad.setCurrency("CNY");
                }
                ad.loadAd();
            }
        } catch (Throwable throwable) {
            if (callback != null)
                callback.onInterstitialAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    public void show(HashMap options, Map mediationInfo) {
        try {
            if (ad != null && ad.isReady()) {
                if (adapter.getBiddingType() == 1) {//C2S竞价后上报竞胜方ecpm
                    try {
                        //只有竞价才有ecpm
                        Object eCpm = mediationInfo.get("eCpm");
                        if (eCpm != null) {
                            // eCpm must be a String holding a decimal integer, so "150" gives 150.
                            // Any other type or text is caught and logged, and the ad is still
                            // shown.
                            ad.setBidEcpm(Integer.parseInt((String) eCpm));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ad.show(options);

            } else if (callback != null) {
                callback.onInterstitialAdFailToPlaying(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "windInterstitialAd is not ready"));
            }
        } catch (Throwable thr) {
            if (callback != null)
                callback.onInterstitialAdFailToPlaying(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), thr.getMessage()));
        }
    }
}
