/*
 * Relays SDK native-ad events for one SigmobNativeAd to two receivers: the interaction listener
 * stored on that ad and the mediation adapter. Both fields are read when each event arrives, so a
 * listener set after binding is still reached. Every adapter call passes the ad itself to
 * identify it.
 */
package com.velrilio.sigmob;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADEventListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;

public final class NativeAdEventForwarder implements NativeADEventListener {

    public final SigmobNativeAd nativeAd;

    public NativeAdEventForwarder(SigmobNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdExposed() {
        // The listener path also needs the adapter, because the ad info handed to the listener
        // comes from adapter.getAdInFo.
        if (nativeAd.interactionListener != null && nativeAd.adapter != null) {
            nativeAd.interactionListener.onADExposed(nativeAd.adapter.getAdInFo(nativeAd));
        }
        if (nativeAd.adapter != null) {
            nativeAd.adapter.callNativeAdShow(nativeAd);
        }
    }


    /**
     * Sigmob类型的原生广告点击回调
     */
    @Override
    public void onAdClicked() {
        if (nativeAd.interactionListener != null && nativeAd.adapter != null) {
            nativeAd.interactionListener.onADClicked(nativeAd.adapter.getAdInFo(nativeAd));
        }
        if (nativeAd.adapter != null) {
            nativeAd.adapter.callNativeAdClick(nativeAd);
        }
    }

    @Override
    public void onAdError(WindAdError windAdError) {
        if (nativeAd.interactionListener != null && nativeAd.adapter != null) {
            // The listener gets a play error carrying the SDK message, and the adapter separately
            // gets a show error carrying the SDK code and message.
            WindMillError error = WindMillError.ERROR_AD_ADAPTER_PLAY;
            error.setMessage(windAdError.getMessage());
            nativeAd.interactionListener.onADError(nativeAd.adapter.getAdInFo(nativeAd), error);
        }
        if (nativeAd.adapter != null) {
            WMAdapterError adapterError = new WMAdapterError(windAdError.getErrorCode(), windAdError.getMessage());
            nativeAd.adapter.callNativeAdShowError(nativeAd, adapterError);
        }
    }

    @Override
    public void onAdDetailShow() {
        if (nativeAd.adapter != null) {
            // Only the adapter hears that the detail page opened; the listener gets no event for
            // it, and its dismissal is ignored.
            nativeAd.adapter.callNativeAdLangPageShow(nativeAd);
        }
    }

    @Override
    public void onAdDetailDismiss() {
    }
}
