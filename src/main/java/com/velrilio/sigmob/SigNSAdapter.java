/*
 * Serves a splash slot with a Sigmob native ad drawn by SplashViewManager. loadAd starts one
 * native load; SigNSLoadListener fills adData and wrapper and reports. The ad shows once per load.
 */
package com.velrilio.sigmob;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.AdAdapter;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.widget.SplashViewManager;

import java.util.HashMap;
import java.util.Map;

public class SigNSAdapter extends WMCustomSplashAdapter {
    public final SigNSAdapter nativeAdapter = this;
    public boolean loaded;
    public WindNativeAdData adData;
    public SigmobNativeAdWrapper wrapper;
    public WindNativeUnifiedAd unifiedAd;

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            loaded = false;
            String placementId = (String) serverExtra.get("placementId");
            // A cast failure on placementId, or any throwable from loadOne, lands in the catch
            // below as a load failure.
            unifiedAd = loadOne(this, placementId, serverExtra, new SigNSLoadListener(this, placementId));
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    /**
     * Starts a load of one native ad for a native-shown-as adapter, the way SigmobNativeAdLoader
     * loads the feed: from the bid response for bidding type 0, with the bid floor for type 1.
     */
    static WindNativeUnifiedAd loadOne(AdAdapter adapter, String placementId, Map<String, Object> serverExtra,
                                       WindNativeUnifiedAd.WindNativeAdLoadListener listener) {
        // The request carries the placement and the adapter's user id; its third argument is null.
        WindNativeAdRequest request = new WindNativeAdRequest(placementId, adapter.getUserId(), null);
        // The load id is attached as an extra option only when it is non-empty. Otherwise no extra
        // options are set at all.
        if (!TextUtils.isEmpty(adapter.getLoadId())) {
            HashMap<String, Object> options = new HashMap<>();
            options.put("loadId", adapter.getLoadId());
            request.setExtOptions(options);
        }
        WindNativeUnifiedAd unifiedAd = new WindNativeUnifiedAd(request);
        unifiedAd.setNativeAdLoadListener(listener);
        // Type 0 loads from the header-bidding response string and returns at once, skipping the
        // bid floor and currency.
        if (adapter.getBiddingType() == 0) {
            unifiedAd.loadAd(adapter.getHbResponseStr());
            return unifiedAd;
        }
        // For type 1 the bid floor applies only when serverExtra holds an Integer; a Long or the
        // String "100" is ignored, yet the currency is still set. Any other type falls through to
        // loadAd(1) with neither setting.
        if (adapter.getBiddingType() == 1) {
            Object bidFloor = serverExtra.get("bidFloor");
            if (bidFloor instanceof Integer) {
                unifiedAd.setBidFloor((Integer) bidFloor);
            }
            unifiedAd.setCurrency("CNY");
        }
        // The argument 1 asks for a single ad, matching the one ad each adapter shows.
        unifiedAd.loadAd(1);
        return unifiedAd;
    }

    @Override
    public boolean isReady() {
        return loaded && wrapper != null;
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra) {
        try {
            if (isReady()) {
                // The splash is sized to the container's current width and height. A view group
                // not yet laid out reports 0 for both.
                new SplashViewManager(activity, viewGroup.getWidth(), viewGroup.getHeight(), wrapper, localExtra,
                        new SigNSInteractionListener(this)).show(viewGroup);
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ad is not ready"));
            }
        } catch (Throwable e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
        // Clearing loaded after every attempt, even a failed one, keeps each load to a single
        // show.
        loaded = false;
    }

    @Override
    public void destroyAd() {
        if (wrapper != null) {
            // After destroy the wrapper reference remains, but isReady stays false until the next
            // load sets loaded again.
            wrapper.destroy();
        }
        loaded = false;
    }
}
