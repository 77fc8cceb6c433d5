/*
 * Relays SDK video playback events from a bound media view to the media listener held on a
 * SigmobNativeAd. The listener field is read when each event arrives, so events that come before
 * setMediaListener are dropped without notice.
 */
package com.velrilio.sigmob;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeAdData;
import com.velrilio.sdk.WindMillError;

public final class NativeAdMediaForwarder implements WindNativeAdData.NativeADMediaListener {

    public final SigmobNativeAd nativeAd;

    public NativeAdMediaForwarder(SigmobNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onVideoStart() {
        if (nativeAd.mediaListener != null) {
            nativeAd.mediaListener.onVideoStart();
        }
    }

    // 暂停
    @Override
    public void onVideoPause() {
        if (nativeAd.mediaListener != null) {
            nativeAd.mediaListener.onVideoPause();
        }
    }

    // 恢复播放中视频
    @Override
    public void onVideoResume() {
        if (nativeAd.mediaListener != null) {
            nativeAd.mediaListener.onVideoResume();
        }
    }

    // 播放结束
    @Override
    public void onVideoCompleted() {
        if (nativeAd.mediaListener != null) {
            nativeAd.mediaListener.onVideoCompleted();
        }
    }


    @Override
    public void onVideoLoad() {
        if (nativeAd.mediaListener != null) {
            nativeAd.mediaListener.onVideoLoad();
        }
    }

    @Override
    public void onVideoError(WindAdError windAdError) {
        if (nativeAd.mediaListener != null) {
            // Turns the SDK error into the mediation play error, using the SDK error's toString as
            // the text rather than its message; nothing is forwarded while no media listener is
            // set.
            WindMillError error = WindMillError.ERROR_AD_PLAY;
            error.setMessage(windAdError.toString());
            nativeAd.mediaListener.onVideoError(error);
        }
    }

}
