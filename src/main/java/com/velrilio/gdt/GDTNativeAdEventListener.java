/*
 * Passes a self-rendered GDT native ad's events on: exposure, click and error to the host's
 * interaction listener and, when the ad belongs to a native adapter, to the adapter as the ad's
 * show, click and show error; a change of the advertised app's state to the download listener.
 */
package com.velrilio.gdt;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;

public final class GDTNativeAdEventListener implements NativeADEventListener {
    public final GDTNativeAdData adData;

    public GDTNativeAdEventListener(GDTNativeAdData adData) {
        this.adData = adData;
    }

    private AdInfo adInfo() {
        return adData.adapter != null ? adData.adapter.getAdInFo(adData) : null;
    }

    @Override
    public void onADExposed() {
        if (adData.interactionListener != null) adData.interactionListener.onADExposed(adInfo());
        if (adData.adapter != null) adData.adapter.callNativeAdShow(adData);
    }

    @Override
    public void onADClicked() {
        if (adData.interactionListener != null) adData.interactionListener.onADClicked(adInfo());
        if (adData.adapter != null) adData.adapter.callNativeAdClick(adData);
    }

    @Override
    public void onADError(AdError error) {
        if (adData.interactionListener != null) {
            WindMillError windMillError = WindMillError.ERROR_AD_ADAPTER_PLAY;
            windMillError.setMessage(error.toString());
            adData.interactionListener.onADError(adInfo(), windMillError);
        }
        if (adData.adapter != null) {
            adData.adapter.callNativeAdShowError(adData, new WMAdapterError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    @Override
    public void onADStatusChanged() {
        if (adData.downloadListener == null) return;
        String appName = adData.getTitle();
        switch (adData.nativeAdData.getAppStatus()) {
            case 4:
                adData.downloadListener.onDownloadActive(100, 0, appName, appName);
                break;
            case 8:
                adData.downloadListener.onDownloadFinished(100, appName, appName);
                break;
            case 1:
                adData.downloadListener.onInstalled(appName, appName);
                break;
            case 16:
                adData.downloadListener.onDownloadFailed(100, 0, appName, appName);
                break;
            default:
                adData.downloadListener.onIdle();
        }
    }
}
