/*
 * Handles native load results for a SigNSAdapter. Errors from the network SDK and empty lists
 * become load failures. A non-empty list fills the adapter's loaded flag, ad data and wrapper
 * before mediation is told. For bidding type 1, the unified ad's eCPM is reported ahead of load
 * success.
 */
package com.velrilio.sigmob;

import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.List;

public final class SigNSLoadListener implements WindNativeUnifiedAd.WindNativeAdLoadListener {

    public final SigNSAdapter adapter;
    /**
     * Appended to the failure message for an empty result, to show which slot returned nothing.
     */
    public final String slotId;

    public SigNSLoadListener(SigNSAdapter adapter, String slotId) {
        this.adapter = adapter;
        this.slotId = slotId;
    }

    @Override
    public final void onAdError(WindAdError error, String placementId) {
        SigmobLog.i(adapter.nativeAdapter.getClass().getSimpleName() + " onAdError " + error.getErrorCode() + ":" + error.getMessage());
        adapter.callLoadFail(new WMAdapterError(error.getErrorCode(), error.getMessage()));
    }

    @Override
    public final void onAdLoad(List list, String placementId) {
        SigmobLog.i(adapter.nativeAdapter.getClass().getSimpleName() + " onAdLoad()");
        if (list != null && !list.isEmpty()) {
            adapter.loaded = true;
            // Takes element 0 only, and the cast assumes the SDK returns WindNativeAdData items.
            adapter.adData = (WindNativeAdData) list.get(0);
            adapter.wrapper = new SigmobNativeAdWrapper(adapter.adData, adapter.nativeAdapter.getChannelId());

            // Client-side bidding reports the loaded eCPM
            if (adapter.getBiddingType() == 1) {
                // This is the default price when the unified ad is missing or its eCPM is null or
                // empty. For example, an empty eCPM string still yields a bid of "0".
                String price = "0";
                if (adapter.unifiedAd != null && !TextUtils.isEmpty(adapter.unifiedAd.getEcpm())) {
                    price = adapter.unifiedAd.getEcpm();
                }
                adapter.callLoadBiddingSuccess(new BidPrice(price));
            }

            adapter.callLoadSuccess();

        } else {
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + slotId));
        }

    }
}
