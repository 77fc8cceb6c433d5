/*
 * Stand-in for the Sigmob ad SDK: loads native ads, as many as asked for (one for a server-side
 * load).
 */
package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real SDK, which fetches native ads from its server, the ads here are built locally
 * from the placement id and an index once the shared loader reports success.
 */
public class WindNativeUnifiedAd extends WindAdLoad {
    private WindNativeAdLoadListener listener;
    private int count = 1;

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
        super(request.placementId);
    }

    public void setNativeAdLoadListener(WindNativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(int adCount) {
        count = adCount;
        loadAd();
    }

    @Override
    protected void onLoaded() {
        List<WindNativeAdData> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new WindNativeAdData(placementId, i));
        }
        listener.onAdLoad(ads, placementId);
    }

    @Override
    protected void onFailed(WindAdError error) {
        listener.onAdError(error, placementId);
    }

    public interface WindNativeAdLoadListener {
        void onAdLoad(List<WindNativeAdData> ads, String placementId);

        void onAdError(WindAdError error, String placementId);
    }
}
