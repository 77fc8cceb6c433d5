/*
 * Serves an interstitial slot with a Sigmob native ad shown full screen by
 * InterstitialViewManager. Loading is SigNSAdapter's; SigNILoadListener fills adData and wrapper
 * and reports. The ad shows once per load.
 */
package com.velrilio.sigmob;

import android.app.Activity;

import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.widget.InterstitialViewManager;

import java.util.HashMap;
import java.util.Map;

public class SigNIAdapter extends WMCustomInterstitialAdapter {
    public final SigNIAdapter nativeAdapter = this;
    /**
     * loaded is cleared when a load starts, after each show attempt, and on destroy. isReady also
     * needs a non-null wrapper.
     */
    public boolean loaded;
    public WindNativeAdData adData;
    public SigmobNativeAdWrapper wrapper;
    public WindNativeUnifiedAd unifiedAd;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // Clearing first means a ready state from an earlier load cannot carry over while this
            // load runs.
            loaded = false;
            String placementId = (String) serverExtra.get("placementId");
            // Loading reuses SigNSAdapter.loadOne, so this adapter's bidding type, load id and
            // user id shape the request. unifiedAd keeps the SDK object the load runs on.
            unifiedAd = SigNSAdapter.loadOne(this, placementId, serverExtra, new SigNILoadListener(this, placementId));
        } catch (Throwable e) {
            // Any throwable while starting the load, including a cast failure on placementId,
            // becomes a load failure with the adapter-load error code.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return loaded && wrapper != null;
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> localExtra) {
        try {
            if (isReady()) {
                new InterstitialViewManager(activity, wrapper, localExtra, new SigNIInteractionListener(this)).show();
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ad is not ready"));
            }
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
        // This runs after every show attempt, whether it succeeded, was not ready, or threw. A
        // second showAd without a new load therefore reports "ad is not ready".
        loaded = false;
    }

    @Override
    public void destroyAd() {
        if (wrapper != null) {
            // The wrapper is destroyed but the reference stays. Clearing loaded is what makes
            // isReady false.
            wrapper.destroy();
        }
        loaded = false;
    }
}
