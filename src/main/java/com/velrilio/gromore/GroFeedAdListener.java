/*
 * Receives a feed ad load result for a GroNIAdapter and turns it into the adapter's load outcome.
 * An error, or a null or empty list, is reported through callLoadFail. Otherwise the first ad with
 * a non-express mediation manager becomes the adapter's feedAd, and the adapter is marked ready
 * and given a FeedAdHolder. When bidding is on, a bid price is reported, and load success follows.
 */
package com.velrilio.gromore;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.List;

public final class GroFeedAdListener implements TTAdNative.FeedAdListener {

    public final GroNIAdapter adapter;
    public final String placementId;

    public GroFeedAdListener(GroNIAdapter adapter, String placementId) {
        this.adapter = adapter;
        this.placementId = placementId;
    }

    @Override
    public final void onError(int code, String message) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onError " + code + ":" + message);
        adapter.callLoadFail(new WMAdapterError(code, GroAdapterProxy.getReason(message), message));
    }

    @Override
    public final void onFeedAdLoad(List<TTFeedAd> list) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onFeedAdLoad()");
        if (list == null || list.isEmpty()) {
            // Null and empty lists both fail here, before any ad is inspected, and the placement
            // id is added to the message.
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "ads is null or size be 0 " + placementId));
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            TTFeedAd ad = list.get(i);
            MediationNativeManager mediationManager = ad.getMediationManager();
            // Ads without a mediation manager are skipped along with express ones. For ads
            // [express, non-express, non-express], the second is taken and the loop stops.
            if (mediationManager != null && !mediationManager.isExpress()) {
                adapter.feedAd = ad;
                break;
            }
        }

        if (adapter.feedAd != null) {
            adapter.ready = true;
            adapter.interstitialAd = new FeedAdHolder(adapter.feedAd, adapter.getChannelId());
            // For bidding type 1, the price read from the chosen ad is reported before
            // callLoadSuccess.
            if (adapter.getBiddingType() == 1) {
                String ecpm = String.valueOf(PangleHelper.getFeedPrice(adapter.feedAd));
                adapter.callLoadBiddingSuccess(new BidPrice(ecpm));
            }

            adapter.callLoadSuccess();
        } else {  //all isExpress
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "ads is not null but all isExpress " + placementId));
        }
    }
}
