/*
 * Follows the app download a GroMore reward video starts, in the log.
 */
package com.velrilio.gromore;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.velrilio.sdk.base.WMLogUtil;

/**
 * Only writes log lines; no adapter or ad state changes on any download event.
 */
public final class RewardVideoDownloadListener implements TTAppDownloadListener {
    /**
     * The idle state is not logged.
     */
    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress is logged as current over total bytes, for example 512 of 2048 bytes gives
        // "512/2048".
        WMLogUtil.d(WMLogUtil.TAG, "reward download " + appName + ": " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        // Only the app name is logged on failure; the byte counts are dropped.
        WMLogUtil.d(WMLogUtil.TAG, "reward download failed: " + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        WMLogUtil.d(WMLogUtil.TAG, "reward download finished: " + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        WMLogUtil.d(WMLogUtil.TAG, "reward app installed: " + appName);
    }
}
