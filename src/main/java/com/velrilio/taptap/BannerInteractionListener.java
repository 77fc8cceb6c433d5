/*
 * Forwards banner close, show and click events from the TapAd SDK to the TpBannerAdapter, reached
 * through the load listener, and logs each event.
 */
package com.velrilio.taptap;

import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.TapBannerAd;

public final class BannerInteractionListener implements TapBannerAd.BannerInteractionListener {

    public final BannerAdLoadListener bannerAdapter;

    public BannerInteractionListener(BannerAdLoadListener bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }

    @Override public final void onAdClose() {
        SigmobLog.i(bannerAdapter.adapter.getClass().getSimpleName() + " onAdClose()");
        this.bannerAdapter.adapter.callBannerAdClosed();
    }

    @Override public final void onAdShow() {
        SigmobLog.i(this.bannerAdapter.adapter.getClass().getSimpleName() + " onAdShow()");
        this.bannerAdapter.adapter.callBannerAdShow();
    }

    @Override public final void onAdClick() {
        SigmobLog.i(this.bannerAdapter.adapter.getClass().getSimpleName() + " onAdClick()");
        this.bannerAdapter.adapter.callBannerAdClick();
    }

    /**
     * A download click is reported as an ordinary banner click, so WindMill counts both kinds the
     * same way.
     */
    @Override public final void onDownloadClick() {
        SigmobLog.i(this.bannerAdapter.adapter.getClass().getSimpleName() + " onDownloadClick()");
        bannerAdapter.adapter.callBannerAdClick();
    }
}
