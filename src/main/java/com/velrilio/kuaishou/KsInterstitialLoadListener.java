/*
 * Receives the SDK's interstitial load outcome and hands it to KsInterstitialAdapter. A non-empty
 * result stores the first ad and sets adLoaded before any callback fires, so isReady is already
 * true when the caller hears of success. A bidding ad also reports its price before success is
 * reported. Errors and empty results become load failures.
 */
package com.velrilio.kuaishou;

import com.czhj.sdk.logger.SigmobLog;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;

import java.util.List;

public final class KsInterstitialLoadListener implements KsLoadManager.InterstitialAdListener {
    public final KsInterstitialAdapter adapter;
    public KsInterstitialLoadListener(KsInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onError(int code, String msg) {
        SigmobLog.i(adapter.tag + " onError:" + code + ":" + msg);
        if (adapter.callback != null) {
            WMAdapterError adapterError = new WMAdapterError(code, msg);
            adapter.callback.onInterstitialAdFailToLoad(adapterError);
        }
    }

    @Override
    public final void onInterstitialAdLoad(List list) {
        SigmobLog.i(adapter.tag + " onInterstitialAdLoad");
        if (list != null && list.size() > 0) {
            adapter.adLoaded = true;
            // Only the first ad is kept, and any further entries are ignored.
            adapter.interstitialAd = (KsInterstitialAd) list.get(0);
            // For bidding type 1, the SDK price is sent as a string before
            // onInterstitialAdLoadSuccess; a getECPM() of 350 is sent as "350".
            if (adapter.interstitialAd != null && adapter.adapter.getBiddingType() == 1) {
                int ecpm = adapter.interstitialAd.getECPM();
                if (adapter.callback != null) {
                    adapter.callback.adapterDidLoadBiddingPriceSuccess(String.valueOf(ecpm));
                }
            }
            if (adapter.callback != null) {
                adapter.callback.onInterstitialAdLoadSuccess();
            }
        } else {
            if (adapter.callback != null) {
                // A null list and an empty list both end here with the same message.
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adList is null");
                adapter.callback.onInterstitialAdFailToLoad(adapterError);
            }
        }
    }

    @Override
    public final void onRequestResult(int adNumber) {
        // adNumber is only logged, because the preload callback carries no count.
        SigmobLog.i(adapter.tag + " onRequestResult:" + adNumber);
        if (adapter.callback != null) {
            adapter.callback.onInterstitialAdPreLoadSuccess();
        }
    }
}
