/*
 * Starts an SDK native-ad load for a custom adapter and collects the results in ads, which
 * SigmobNativeLoadListener fills and reports through loadCallback. Each load call clears the list,
 * builds a request from the adapter's user id, the options and the load id, creates a new unified
 * ad and chooses the load mode from the adapter's bidding type. Any throwable raised while
 * starting the load becomes a load failure on the callback.
 */
package com.velrilio.sigmob;

import android.text.TextUtils;

import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SigmobNativeAdLoader {

    public final WMCustomNativeAdapter adapter;
    /**
     * Raw list shared with the listener, which appends SigmobNativeAd objects and passes this same
     * list to onNativeAdLoadSuccess.
     */
    public final ArrayList ads = new ArrayList<>();

    public final NativeAdLoadCallback loadCallback;

    /**
     * Replaced on every load; the listener reads its eCPM when results arrive.
     */
    public WindNativeUnifiedAd unifiedAd;


    public SigmobNativeAdLoader(WMCustomNativeAdapter adapter, NativeAdLoadCallback loadCallback) {
        this.adapter = adapter;
        this.loadCallback = loadCallback;
    }


    public void load(String placementId, Map<String, String> options, Map<String, Object> extras) {
        try {

            // Cleared before the new request so ads from an earlier load are not reported again.
            ads.clear();
            WindNativeAdRequest adRequest = new WindNativeAdRequest(placementId, adapter.getUserId(), options);
            // The load id is sent in the request's extra options under the key loadId, and only
            // when the adapter has a non-empty one.
            if (!TextUtils.isEmpty(adapter.getLoadId())) {
                Map<String, Object> loadId = new HashMap<>();
                loadId.put("loadId", adapter.getLoadId());
                adRequest.setExtOptions(loadId);
            }

            unifiedAd = new WindNativeUnifiedAd(adRequest);
            unifiedAd.setNativeAdLoadListener(new SigmobNativeLoadListener(this));// sigMob用来监听原生广告的状态
            int hbBiddingType = adapter.getBiddingType();
            // Bidding type 0 loads from the adapter's header-bidding response string; type 1
            // applies the bid floor and currency and then requests getAdCount ads; any other type
            // only requests getAdCount ads.
            if (hbBiddingType == 0) {
                unifiedAd.loadAd(adapter.getHbResponseStr());

            } else if (hbBiddingType == 1) {
                try {
                    // bidFloor is cast to int; a missing key is skipped, and a null extras map or
                    // a value that is not an Integer is printed and ignored, so the load still
                    // goes ahead.
                    Object bidFloor = extras.get("bidFloor");
                    if (bidFloor != null) {
                        unifiedAd.setBidFloor((int) bidFloor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                unifiedAd.setCurrency("CNY");
                unifiedAd.loadAd(adapter.getAdCount());

            } else {
                unifiedAd.loadAd(adapter.getAdCount());
            }

        } catch (Throwable e) {

            // A failure while building or starting the request reaches the callback with the
            // generic adapter load code and the throwable's message.
            if (loadCallback != null) {
                loadCallback.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
            }

        }
    }

}
