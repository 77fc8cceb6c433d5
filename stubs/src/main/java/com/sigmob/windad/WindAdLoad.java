/*
 * Stand-in for the Sigmob ad SDK: what every ad load shares. A load answers later on the main
 * looper: an empty placement id fails (600100), a bid floor above the ad's eCPM fills nothing
 * (600101), a server-side load needs its bid response (600102). A loaded ad is ready until shown.
 */
package com.sigmob.windad;

import android.text.TextUtils;

public abstract class WindAdLoad {
    protected final String placementId;
    private int bidFloor;
    private boolean ready;
    protected Integer bidEcpm;

    protected WindAdLoad(String placementId) {
        this.placementId = placementId;
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setCurrency(String currency) {
    }

    /** The winning price the mediation reports before a show. */
    public void setBidEcpm(int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public String getEcpm() {
        return String.valueOf(WindAdSdk.price(placementId));
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        load(null);
    }

    public void loadAd(String hbResponse) {
        load(TextUtils.isEmpty(hbResponse) ? new WindAdError(600102, "no bid response") : null);
    }

    protected void load(final WindAdError error) {
        ready = false;
        WindAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    onFailed(error);
                } else if (TextUtils.isEmpty(placementId)) {
                    onFailed(new WindAdError(600100, "placement id is empty"));
                } else if (WindAdSdk.price(placementId) < bidFloor) {
                    onFailed(new WindAdError(600101, "no ad above the bid floor"));
                } else {
                    ready = true;
                    onLoaded();
                }
            }
        });
    }

    /** The ad has been shown, so it is no longer ready. */
    protected void used() {
        ready = false;
    }

    protected abstract void onLoaded();

    protected abstract void onFailed(WindAdError error);
}
