/*
 * Receives GDTNSAdapter's native load: the first ad becomes the adapter's nativeAdData, wrapped
 * for the view manager in adHolder, and the adapter is ready. For bidding type 1 the ad's price is
 * reported before the load success. No ad fails the load with the SDK's detail code.
 */
package com.velrilio.gdt;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.List;
import java.util.Map;

public final class NativeSplashLoadListener implements NativeADUnifiedListener {
    public final GDTNSAdapter adapter;
    public final String placementId;
    public final Map<String, Object> info;

    public NativeSplashLoadListener(GDTNSAdapter adapter, String placementId, Map<String, Object> info) {
        this.adapter = adapter;
        this.placementId = placementId;
        this.info = info;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        if (ads == null || ads.isEmpty()) {
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + placementId));
            return;
        }
        adapter.nativeAdData = ads.get(0);
        adapter.adHolder = new GDTNativeAdData(adapter.nativeAdData, null, info, false);
        adapter.adLoaded = true;
        if (adapter.getBiddingType() == 1) {
            adapter.callLoadBiddingSuccess(new BidPrice(String.valueOf(adapter.nativeAdData.getECPM())));
        }
        adapter.callLoadSuccess();
    }

    @Override
    public void onNoAD(AdError error) {
        adapter.callLoadFail(new WMAdapterError(error.getErrorCode(), GDTAdapterProxy.getDetailCode(error.getErrorMsg()), error.getErrorMsg()));
    }
}
