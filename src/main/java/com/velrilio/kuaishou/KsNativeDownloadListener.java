/*
 * Connects the Ks SDK's app download events to a WMNativeAdData.AppDownloadListener for a native
 * ad. Each event first checks that this listener is still the one stored in
 * nativeAd.downloadListeners for nativeAd.ksNativeAd, so events from an earlier, replaced
 * registration are dropped. Forwarded calls pass a fixed 100 as the first argument and empty
 * strings for the text arguments.
 */
package com.velrilio.kuaishou;

import com.kwad.sdk.api.KsAppDownloadListener;
import com.velrilio.sdk.natives.WMNativeAdData;

public final class KsNativeDownloadListener implements KsAppDownloadListener {
    public final KuaiShouNativeAdData nativeAd;
    public final WMNativeAdData.AppDownloadListener downloadListener;

    public KsNativeDownloadListener(KuaiShouNativeAdData nativeAd, WMNativeAdData.AppDownloadListener appDownloadListener) {
        this.nativeAd = nativeAd;
        this.downloadListener = appDownloadListener;
    }

    // only the listener registered for the current ad forwards events
    public final boolean isListenerCurrent() {
        // The check compares by identity, so an equal but different instance does not count; a
        // missing map entry gives null and also fails the check.
        return nativeAd.downloadListeners.get(nativeAd.ksNativeAd) == this;
    }

    @Override
    public final void onDownloadFailed() {
        if (!isListenerCurrent()) {
            return;
        }
        // A null downstream listener is allowed and simply swallows the event.
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(100, 50, "", "");
        }
    }

    @Override
    public final void onDownloadFinished() {
        if (!isListenerCurrent()) {
            return;
        }
        if (downloadListener != null) {
            downloadListener.onDownloadFinished(100, "", "");
        }
    }

    @Override
    public final void onDownloadStarted() {
        if (!isListenerCurrent()) {
            return;
        }
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    @Override
    public final void onIdle() {
        if (!isListenerCurrent()) {
            return;
        }
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    @Override
    public final void onInstalled() {
        if (!isListenerCurrent()) {
            return;
        }
        if (downloadListener != null) {
            downloadListener.onInstalled("", "");
        }
    }

    @Override
    public final void onProgressUpdate(int progress) {
        if (!isListenerCurrent()) {
            return;
        }
        if (downloadListener != null) {
            // The SDK progress goes in the second argument; for example, progress 42 gives
            // onDownloadActive(100, 42, "", "").
            downloadListener.onDownloadActive(100, progress, "", "");
        }
    }
}
