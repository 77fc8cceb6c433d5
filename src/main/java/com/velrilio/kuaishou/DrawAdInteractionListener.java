/*
 * Passes Kuaishou draw-ad events to the KsDrawNativeAd this listener is built with. Click and show
 * go first to the ad's interaction listener, then to the adapter's click and show reports. Video
 * playback events go to the ad's media listener. Both listeners are read from the ad at each
 * event, so listeners set after construction still receive events.
 */
package com.velrilio.kuaishou;

import com.kwad.sdk.api.KsDrawAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;

public final class DrawAdInteractionListener implements KsDrawAd.AdInteractionListener{

    public final KsDrawNativeAd drawAdData;
    public final WMCustomNativeAdapter adapter;

    public DrawAdInteractionListener(KsDrawNativeAd ksDrawNativeAd, WMCustomNativeAdapter adapter) {
        this.drawAdData=ksDrawNativeAd;
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked() {
        WMLogUtil.d(WMLogUtil.TAG, "----------onAdClicked-----------");
        // The listener is called only when the adapter exists, because the ad info passed to it
        // comes from the adapter. The adapter report below runs whether or not a listener is set.
        if (drawAdData.interactionListener != null) {
            if(adapter!=null) {
                drawAdData.interactionListener.onADClicked(adapter.getAdInFo(drawAdData));
            }
        }
        if (adapter != null) {
            adapter.callNativeAdClick(drawAdData);
        }
    }

    @Override
    public void onAdShow() {
        WMLogUtil.d(WMLogUtil.TAG, "---------------onAdShow-----------");
        // Exposure follows the same order as a click: listener first, then the adapter's show
        // report.
        if (drawAdData.interactionListener != null) {
            if(adapter!=null){
                drawAdData.interactionListener.onADExposed(adapter.getAdInFo(drawAdData));
            }
        }
        if (adapter != null) {
            adapter.callNativeAdShow(drawAdData);
        }

    }

    @Override
    public void onVideoPlayStart() {
        WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayStart");
        if(drawAdData.mediaListener!=null){
            drawAdData.mediaListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPlayEnd() {
        WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayComplete");
        if(drawAdData.mediaListener!=null){
            drawAdData.mediaListener.onVideoCompleted();
        }
    }

    @Override
    public void onVideoPlayError() {
        // The SDK passes no error details here, so every play error is reported as the generic
        // ad-play error.
        WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayError");
        if(drawAdData.mediaListener!=null){
            drawAdData.mediaListener.onVideoError(WindMillError.ERROR_AD_PLAY);
        }
    }

    @Override
    public void onVideoPlayPause() {
        WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayPause");
        if(drawAdData.mediaListener!=null){
            drawAdData.mediaListener.onVideoPause();
        }
    }

    @Override
    public void onVideoPlayResume() {
        WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayResume");
        if(drawAdData.mediaListener!=null){
            drawAdData.mediaListener.onVideoResume();
        }
    }
}
