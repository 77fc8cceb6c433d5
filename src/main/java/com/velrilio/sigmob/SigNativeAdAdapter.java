/*
 * Loads Sigmob native feed ads through SigmobNativeAdLoader, which reports back through
 * NativeAdLoadCallback; the host renders the SigmobNativeAds of getNativeAdDataList().
 */
package com.velrilio.sigmob;

import android.content.Context;
import android.text.TextUtils;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

public class SigNativeAdAdapter extends WMCustomNativeAdapter implements NativeAdLoadCallback {
    /**
     * The loader owns the ads list, and getNativeAdDataList hands out that same list. The clear in
     * destroyAd therefore empties what the host was given.
     */
    public final SigmobNativeAdLoader loader = new SigmobNativeAdLoader(this, this);

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // localExtra is not passed on; the loader gets null in its place.
            loader.load((String) serverExtra.get("placementId"), null, serverExtra);
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return loader.ads;
    }

    @Override
    public boolean isReady() {
        // Ready whenever the loader's list holds at least one ad.
        return !loader.ads.isEmpty();
    }

    @Override
    public void destroyAd() {
        // Each ad is destroyed before the list is emptied, so none is left undisposed.
        for (WMNativeAdData ad : getNativeAdDataList()) {
            ad.destroy();
        }
        loader.ads.clear();
    }

    @Override
    public void onNativeAdLoadSuccess(List ads, String eCpm) {
        if (getBiddingType() == 1) {
            // For bidding type 1, a null or empty eCpm is reported as "0". The price is reported
            // before callLoadSuccess.
            callLoadBiddingSuccess(new BidPrice(TextUtils.isEmpty(eCpm) ? "0" : eCpm));
        }
        callLoadSuccess(ads);
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError adapterError) {
        callLoadFail(adapterError);
    }
}
