/*
 * Forwards download progress from one TapFeedAd to a WMNativeAdData.AppDownloadListener, using the
 * app name for both name arguments. Each wrapper is stored in the owning TapFeedAdData's
 * downloadListeners map under that feed ad. Every callback first checks that the wrapper is still
 * the entry stored there, so a wrapper replaced by a later setDownloadListener call stops
 * forwarding events.
 */
package com.velrilio.taptap;

import com.tapsdk.tapad.TapAppDownloadListener;
import com.velrilio.sdk.natives.WMNativeAdData;

public final class TapAppDownloadWrapper implements TapAppDownloadListener {

    public final TapFeedAdData ad;
    public final WMNativeAdData.AppDownloadListener listener;
    public final String appName;

    public TapAppDownloadWrapper(TapFeedAdData ad, WMNativeAdData.AppDownloadListener listener, String appName) {
        this.ad = ad;
        this.listener = listener;
        this.appName = appName;
    }

    /**
     * Compares by identity with the map value for ad.feedAd. It returns false once another wrapper
     * has been put for the same feed ad.
     */
    public boolean isActive() {
        // 仅当本监听仍是该广告当前登记的下载监听时才回调
        return ad.downloadListeners.get(ad.feedAd) == this;
    }

    @Override
    public void onIdle() {
        if (!isActive()) return;
        if (listener != null) {
            listener.onIdle();
        }
    }

    @Override
    public void onDownloadStart() {
        if (!isActive()) return;
        if (listener != null) {
            // Start is reported as an active download at progress 0, with the same fixed first
            // argument of 100 used by every call here.
            listener.onDownloadActive(100, 0, appName, appName);
        }
    }

    @Override
    public void onUpdateDownloadProgress(int progress) {
        if (!isActive()) return;
        if (listener != null) {
            // The SDK's progress value is passed through unchanged.
            listener.onDownloadActive(100, progress, appName, appName);
        }
    }

    @Override
    public void onDownloadComplete() {
        if (!isActive()) return;
        if (listener != null) {
            listener.onDownloadFinished(100, appName, appName);
        }
    }

    @Override
    public void onDownloadError() {
        if (!isActive()) return;
        if (listener != null) {
            listener.onDownloadFailed(100, 50, appName, appName);
        }
    }

    @Override
    public void onInstalled() {
        if (!isActive()) return;
        if (listener != null) {
            listener.onInstalled(appName, appName);
        }
    }
}
