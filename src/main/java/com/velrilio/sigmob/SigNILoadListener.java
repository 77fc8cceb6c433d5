/*
 * Receives native ad load results from the network SDK for a SigNIAdapter and writes the loaded ad
 * into that adapter's state before notifying mediation. On success it keeps the first ad, wraps it
 * with the channel id, reports a bid price for bidding type 1 and then signals load success.
 * Errors and empty results become load failures.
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

public final class SigNILoadListener implements WindNativeUnifiedAd.WindNativeAdLoadListener {

    public final SigNIAdapter adapter;
    /**
     * Used only to label the failure message when the result list is empty.
     */
    public final String slotId;

    public SigNILoadListener(SigNIAdapter adapter, String slotId) {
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
            // Only the first ad is kept, and any further entries are ignored. The adapter's state
            // is set before the callbacks fire, so it is already complete when mediation reacts.
            adapter.adData = (WindNativeAdData) list.get(0);
            adapter.wrapper = new SigmobNativeAdWrapper(adapter.adData, adapter.nativeAdapter.getChannelId());
            // Client-side bidding reports the loaded eCPM
            if (adapter.getBiddingType() == 1) {
                // Falls back to "0" when there is no unified ad or its eCPM is null or empty, so a
                // price is always reported.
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
