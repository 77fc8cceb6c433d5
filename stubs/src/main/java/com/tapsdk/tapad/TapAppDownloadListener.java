/*
 * Stand-in for the TapTap ad SDK: progress of the download an ad starts.
 */
package com.tapsdk.tapad;

public interface TapAppDownloadListener {
    void onIdle();

    void onDownloadStart();

    void onUpdateDownloadProgress(int progress);

    void onDownloadComplete();

    void onDownloadError();

    void onInstalled();
}
