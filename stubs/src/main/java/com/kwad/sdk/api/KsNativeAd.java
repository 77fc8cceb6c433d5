/*
 * Stand-in for the Kuaishou ad SDK: a self-rendered native ad, an image ad named after its
 * placement. Registered views report its show once the container is on screen, and a click.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds no real creative: the image, icon and video URLs and the app package fields are empty, and
 * getVideoView gives a plain colored View instead of a playing video. The stored video and
 * download listeners are therefore never called, and the two report methods do nothing. In the
 * real SDK those methods report playback. The click-type values in the map are ignored.
 */
public class KsNativeAd extends KsAd {
    final int index;
    KsAppDownloadListener downloadListener;
    private VideoPlayListener videoPlayListener;

    KsNativeAd(KsScene scene, int index) {
        super(scene);
        this.index = index;
    }

    public String getProductName() {
        return "Ad " + scene.posId + "-" + index;
    }

    public String getAdDescription() {
        return "An ad of " + scene.posId;
    }

    public String getActionDescription() {
        return "查看";
    }

    public String getAppIconUrl() {
        return "";
    }

    public String getAdSourceLogoUrl(int type) {
        return "";
    }

    /** 2: a single image. */
    public int getMaterialType() {
        return 2;
    }

    public int getInteractionType() {
        return 0;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage("", 640, 320));
    }

    public KsImage getVideoCoverImage() {
        return null;
    }

    public String getVideoUrl() {
        return "";
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        View video = new View(context);
        video.setBackgroundColor(Color.rgb(250, 80, 30));
        return video;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    public void reportAdVideoPlayStart() {
    }

    public void reportAdVideoPlayEnd() {
    }

    public String getAppName() {
        return "App " + scene.posId;
    }

    public String getAppVersion() {
        return "1.0";
    }

    public long getAppPackageSize() {
        return 0;
    }

    public String getAppPackageName() {
        return "";
    }

    public String getCorporationName() {
        return getAppName() + " developer";
    }

    public String getAppPrivacyUrl() {
        return "";
    }

    public String getPermissionInfo() {
        return "";
    }

    public String getPermissionInfoUrl() {
        return "";
    }

    public String getIntroductionInfoUrl() {
        return "";
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                                           final AdInteractionListener listener) {
        for (final View view : clickViews.keySet()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, KsNativeAd.this);
                }
            });
        }
        KsExposure.whenOnScreen(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(KsNativeAd.this);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayPause();

        void onVideoPlayResume();
    }
}
