/*
 * Handles load results for a Kuaishou full-screen video ad on behalf of KsFullScreenVideoAdapter.
 * The first ad of a non-empty list is stored in the adapter's fullScreenVideoAd. Success or
 * failure is then sent to the adapter's interstitial callback.
 */
package com.velrilio.kuaishou;

import com.czhj.sdk.logger.SigmobLog;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;

import java.util.List;

public final class KsFullScreenLoadListener implements KsLoadManager.FullScreenVideoAdListener{
    public final KsFullScreenVideoAdapter holder;
    public KsFullScreenLoadListener(KsFullScreenVideoAdapter holder){
        this.holder = holder;
    }

    @Override
    public void onError(int code, String msg) {
        SigmobLog.i(holder.tag + " onError:" + code + ":" + msg);
        if (holder.callback != null) {
            WMAdapterError adapterError = new WMAdapterError(code, msg);
            holder.callback.onInterstitialAdFailToLoad(adapterError);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
        SigmobLog.i(holder.tag + " onFullScreenVideoAdLoad");
        // A null or empty list counts as a load failure, reported with the adapter-load error code
        // and the message "adList is null".
        if (adList != null && adList.size() > 0) {
            holder.fullScreenVideoAd = adList.get(0);
            if (holder.callback != null) {
                holder.callback.onInterstitialAdLoadSuccess();
            }
        } else {
            if (holder.callback != null) {
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adList is null");
                holder.callback.onInterstitialAdFailToLoad(adapterError);
            }

        }
    }

    @Override
    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
        SigmobLog.i(holder.tag + " onFullScreenVideoResult()");
        // Preload success is reported before the list is checked, so it is reported even when the
        // list is empty.
        if (holder.callback != null) {
            holder.callback.onInterstitialAdPreLoadSuccess();
        }

        // An empty result keeps any ad stored earlier, so the price reported below may come from
        // that earlier ad.
        if (list != null && list.size() > 0) {
            holder.fullScreenVideoAd = list.get(0);
        }
        if (holder.fullScreenVideoAd != null) {
            // Only bidding type 1 reports a price. The ECPM is sent as a string, so 150 becomes
            // "150".
            if (holder.adapter.getBiddingType() == 1) {
                int ecpm = holder.fullScreenVideoAd.getECPM();

                if (holder.callback != null) {
                    holder.callback.adapterDidLoadBiddingPriceSuccess(String.valueOf(ecpm));
                }
            }
        }
    }

}
