/*
 * Stand-in for the Kuaishou ad SDK: what every loaded ad shares: its price, the price the
 * mediation reports for a win, and the reason reported for a loss.
 */
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public abstract class KsAd {
    final KsScene scene;
    Long bidEcpm;
    Long lossBidEcpm;
    Integer lossCode;
    AdExposureFailedReason lossReason;

    KsAd(KsScene scene) {
        this.scene = scene;
    }

    public int getECPM() {
        return scene.price();
    }

    public void setBidEcpm(long bidEcpm, long lossBidEcpm) {
        this.bidEcpm = bidEcpm;
        this.lossBidEcpm = lossBidEcpm;
    }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
        this.lossCode = code;
        this.lossReason = reason;
    }
}
