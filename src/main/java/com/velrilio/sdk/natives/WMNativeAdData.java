/*
 * Abstract contract that each network's native ad fills in, so the host works with one type
 * whatever the source. The abstract getters give the ad's content, and connectAdToView hands the
 * ad to the app's WMNativeAdRender. The bind calls tie the host's views to the ad, and the
 * listener setters route exposure, click, video, download and dislike events back to the app.
 * Members with bodies supply defaults, so a subclass overrides only what its network offers.
 */
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.List;

/**
 * One loaded native ad as the host renders it: its texts and images, and the calls that put it
 * into the host's views (connectAdToView with the app's WMNativeAdRender, bindViewForInteraction,
 * bindImageViews, bindMediaView). Each network wraps its own ad in a subclass; the listeners tell
 * the app of exposure, clicks, video and downloads.
 */
public abstract class WMNativeAdData {
    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getIconUrl();

    public abstract String getCTAText();

    public abstract Bitmap getAdLogo();

    public abstract List<WMImage> getImageList();

    public abstract List<String> getImageUrlList();

    /** 0 unknown, 2 image, 4 video (networks may use their own values beside these). */
    public abstract int getAdPatternType();

    public abstract int getInteractionType();

    public abstract int getNetworkId();

    public abstract Object getOriginNativeAdData();

    public abstract boolean isExpressAd();

    public abstract boolean isNativeDrawAd();

    public abstract View getExpressAdView();

    public abstract void render();

    /**
     * render is the app's WMNativeAdRender, which makes a view for a pattern type and fills it
     * with this ad; container is where that view goes.
     */
    public abstract void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render);

    public abstract void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View closeView);

    public abstract void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageId);

    public abstract void bindMediaView(Context context, ViewGroup mediaLayout);

    public abstract void setInteractionListener(NativeAdInteractionListener listener);

    public abstract void setMediaListener(NativeADMediaListener listener);

    public abstract void setDownloadListener(AppDownloadListener listener);

    public abstract void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    public abstract void destroy();

    /**
     * The defaults here return null or 0, so callers must cope with no app info, no custom video,
     * no cover image and a video size of 0 by 0 when a network supplies none.
     */
    public AppInfo getAppInfo() {
        return null;
    }

    public CustomizeVideo getCustomizeVideo() {
        return null;
    }

    public WMImage getVideoCoverImage() {
        return null;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /**
     * These setters and video controls do nothing by default, so the app may call them on any ad
     * and only networks that support them react.
     */
    public void setMediaViewOption(WMVideoOption videoOption) {
    }

    public void setAdLogoParams(FrameLayout.LayoutParams params) {
    }

    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void stopVideo() {
    }

    /** What the app may learn of the advertised app. */
    public interface AppInfo {
    }

    /**
     * Each callback carries the AdInfo of the source that loaded the ad. onADRenderSuccess also
     * hands over the rendered view with its width and height as floats.
     */
    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(WindMillError error);
    }

    /**
     * totalBytes and currBytes report progress as long byte counts, and the file and app names
     * come with each step for display.
     */
    public interface AppDownloadListener {
        void onIdle();

        void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }

    /**
     * onSelected gives the position and text of the option the user chose in the dislike dialog.
     */
    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    /** A video the host plays itself, and reports to the network. */
    public interface CustomizeVideo {
        String getVideoUrl();

        void reportVideoStart();

        /**
         * The report methods take a long position, which the host's own player passes to say where
         * pause, resume or error happened.
         */
        void reportVideoPause(long position);

        void reportVideoResume(long position);

        void reportVideoCompleted();

        void reportVideoError(long position, int what, int extra);

        void reportVideoPreload();
    }
}
