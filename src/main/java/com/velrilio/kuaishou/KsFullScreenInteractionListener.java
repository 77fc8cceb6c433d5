/*
 * Passes playback events of a Kuaishou full-screen video ad to the interstitial callback on its
 * KsFullScreenVideoAdapter, logging each one with the adapter's tag. The callback is read at each
 * event, and every call is skipped when it is null. Skipping the video is only logged.
 */
package com.velrilio.kuaishou;

import com.czhj.sdk.logger.SigmobLog;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.velrilio.sdk.base.WMAdapterError;

public final class KsFullScreenInteractionListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener{

    public final KsFullScreenVideoAdapter holder;
    public KsFullScreenInteractionListener(KsFullScreenVideoAdapter holder){
        this.holder = holder;
    }

    @Override
    public void onPageDismiss() {
        SigmobLog.i(holder.tag + " onPageDismiss");
        if (holder.callback != null) {
            holder.callback.onInterstitialAdClose();
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        SigmobLog.i(holder.tag + " onVideoPlayError:" + code + ":" + extra);
        if (holder.callback != null) {
            // The SDK's numeric extra becomes the error message text; for example, extra 12
            // becomes message "12".
            WMAdapterError adapterError = new WMAdapterError(code, String.valueOf(extra));
            holder.callback.onInterstitialAdFailToPlaying(adapterError);
        }
    }

    @Override
    public void onVideoPlayEnd() {
        SigmobLog.i(holder.tag + " onVideoPlayEnd");
        if (holder.callback != null) {
            holder.callback.onInterstitialAdPlayEnd();
        }
    }

    @Override
    public void onVideoPlayStart() {
        SigmobLog.i(holder.tag + " onVideoPlayStart");
        if (holder.callback != null) {
            holder.callback.onInterstitialAdStartPlaying();
        }
    }

    @Override
    public void onAdClicked() {
        SigmobLog.i(holder.tag + " onAdClicked");
        if (holder.callback != null) {
            holder.callback.onInterstitialAdClick();

        }
    }

    @Override
    public void onSkippedVideo() {
        // A skip is logged only and triggers no callback.
        SigmobLog.i(holder.tag + " onSkippedVideo");
    }
}
