/*
 * Receives the SDK's native load result and converts it for the loader: each returned
 * WindNativeAdData becomes a SigmobNativeAd appended to the loader's shared ads list, and that
 * list is then reported with the unified ad's eCPM. An absent or empty result and an SDK error
 * both become load failures on the loader's callback.
 */
package com.velrilio.sigmob;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;

import java.util.List;

public final class SigmobNativeLoadListener implements WindNativeUnifiedAd.WindNativeAdLoadListener {

    public final SigmobNativeAdLoader loader;

    public SigmobNativeLoadListener(SigmobNativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoad(List list, String placementId) {
        // An empty result counts as a failure, and the SDK's accompanying string is appended to
        // the error text.
        if (list == null || list.isEmpty())
        {
            if (loader.loadCallback != null) {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + placementId);
                loader.loadCallback.onNativeAdFailToLoad(error);
            }
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            WindNativeAdData nativeAdData = (WindNativeAdData) list.get(i);
            SigmobNativeAd nativeAd = new SigmobNativeAd(loader.adapter,nativeAdData);
            // Ads are appended to the loader's list, which load clears at the start of each
            // request.
            loader.ads.add(nativeAd);
        }
        if (loader.loadCallback != null) {
            // The eCPM is read from loader.unifiedAd, which load assigns before it registers this
            // listener.
            loader.loadCallback.onNativeAdLoadSuccess(loader.ads, loader.unifiedAd.getEcpm());
        }
    }

    @Override
    public void onAdError(WindAdError windAdError, String placementId) {
        if (loader.loadCallback != null) {
            loader.loadCallback.onNativeAdFailToLoad(new WMAdapterError(windAdError.getErrorCode(), windAdError.getMessage()));
        }
    }
}
