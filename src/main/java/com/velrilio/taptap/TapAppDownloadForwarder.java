/*
 * Bridges the TapTap app download events of one feed ad to the mediation AppDownloadListener,
 * adding the app name to every call. TapNativeAdData creates a new forwarder on each
 * setDownloadListener call and records it in its downloadForwarders map. Every event first checks
 * that this forwarder is still the recorded one, so an older forwarder stays silent once it has
 * been replaced.
 */
package com.velrilio.taptap;

import com.tapsdk.tapad.TapAppDownloadListener;
import com.velrilio.sdk.natives.WMNativeAdData;

public final class TapAppDownloadForwarder implements TapAppDownloadListener {
    public final TapNativeAdData nativeAd;
    public final WMNativeAdData.AppDownloadListener listener;
    /**
     * Taken from the ad's compliance info, or empty when that info is absent; it is sent as both
     * name arguments of each call.
     */
    public final String appName;

    public TapAppDownloadForwarder(TapNativeAdData nativeAd, WMNativeAdData.AppDownloadListener listener, String appName) {
        this.nativeAd = nativeAd;
        this.listener = listener;
        this.appName = appName;
    }

    // Events are forwarded only while this forwarder is the one registered for the ad.
    public boolean isCurrentListener() {
        // Identity comparison: a later forwarder that wraps the same listener still counts as
        // different. A missing map entry also fails the check.
        return nativeAd.downloadForwarders.get(nativeAd.feedAd) == this;
    }

    @Override
    public void onIdle() {
        if (!isCurrentListener()) return;
        // A null host listener is allowed; the event is then dropped.
        if (listener != null) {
            listener.onIdle();
        }
    }

    @Override
    public void onDownloadStart() {
        if (!isCurrentListener()) return;
        if (listener != null) {
            // A start is reported as active progress 0 against a fixed total of 100. Later updates
            // pass the network's progress value through unchanged.
            listener.onDownloadActive(100, 0, appName, appName);
        }
    }

    @Override
    public void onUpdateDownloadProgress(int progress) {
        if (!isCurrentListener()) return;
        if (listener != null) {
            listener.onDownloadActive(100, progress, appName, appName);
        }
    }

    @Override
    public void onDownloadError() {
        if (!isCurrentListener()) return;
        if (listener != null) {
            // Fixed numbers are sent here, not the last progress value seen.
            listener.onDownloadFailed(100, 50, appName, appName);
        }
    }

    @Override
    public void onDownloadComplete() {
        if (!isCurrentListener()) return;
        if (listener != null) {
            listener.onDownloadFinished(100, appName, appName);
        }
    }

    @Override
    public void onInstalled() {
        if (!isCurrentListener()) return;
        if (listener != null) {
            listener.onInstalled(appName, appName);
        }
    }
}
