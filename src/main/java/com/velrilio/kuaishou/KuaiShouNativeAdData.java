/*
 * Wraps one Kuaishou KsNativeAd as a mediation WMNativeAdData, translating its title, images,
 * call-to-action text, app privacy details and material type, and binding it to host views.
 * Construction starts an asynchronous fetch of the ad-source logo. connectAdToView saves the
 * Activity, which bindViewForInteraction later prefers over its own Context argument. Listeners
 * given to the setters are kept in fields and handed on, through this object, to the video,
 * interaction, dislike and download listener classes. destroy() drops the KsNativeAd, after which
 * the content getters return empty or fallback values.
 */
package com.velrilio.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.czhj.sdk.common.utils.ImageManager;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.sdk.natives.WMNativePrivacyInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class KuaiShouNativeAdData extends WMNativeAdData {

    public KsNativeAd ksNativeAd;
    /**
     * Holds the download listener made for each ad, keyed weakly by the ad, so an entry disappears
     * once the ad is no longer referenced; destroy() also clears it.
     */
    public final WeakHashMap<KsNativeAd, KsAppDownloadListener> downloadListeners = new WeakHashMap<>();
    public WMNativeAdData.NativeAdInteractionListener interactionListener;
    public final int networkId;
    /**
     * Set by connectAdToView and held weakly, so this ad data does not keep a finished Activity
     * alive.
     */
    public WeakReference<Activity> activityRef;
    public WMNativeAdData.NativeADMediaListener mediaListener;
    /**
     * Host-supplied extras; bindMediaView reads the "autoPlayMuted" key from it.
     */
    public final Map localExtras;
    public WMNativeAdData.DislikeInteractionCallback dislikeCallback;
    /**
     * Returned unchanged by getAdLogo and null until a value is assigned.
     */
    public Bitmap adLogo;
    /** The native adapter that loaded the ad, or null when a view manager shows it for another format. */
    public WMCustomNativeAdapter adapter;


    public KuaiShouNativeAdData(Activity activity, KsNativeAd ksNativeAd, int networkId, Map localExtras) {
        this.ksNativeAd = ksNativeAd;
        this.networkId = networkId;
        this.localExtras = localExtras;
        if (activity != null && ksNativeAd != null) {
            // Loads the logo at index 0 only when both an Activity and an ad are present, and the
            // load finishes later through the listener.
            ImageManager.with(activity).getBitmap(this.ksNativeAd.getAdSourceLogoUrl(0), new NativeImageLoadListener(this));
        }
    }

    @Override
    public final void bindImageViews(Context context, List<ImageView> imageViews, int placeHolder) {
        // Returns early when there is no ad or no view, and imageViews itself must not be null.
        if (ksNativeAd == null || imageViews.isEmpty()) {
            return;
        }

        // Material type 2 fills only the first view with the first image. Type 3 pairs images and
        // views by index up to the shorter list, so 3 images and 2 views load two. Any other type
        // binds nothing, and a null or invalid image leaves its view as it is.
        if (ksNativeAd.getMaterialType() == 2) {
            if (ksNativeAd.getImageList() != null) {
                KsImage ksImage = ksNativeAd.getImageList().get(0);
                if (ksImage != null && ksImage.isValid()) {
                    ImageManager.with(context)
                            .load(ksImage.getImageUrl())
                            .placeholder(placeHolder)
                            .error(placeHolder)
                            .into(imageViews.get(0));
                }
            }

        } else if (ksNativeAd.getMaterialType() == 3) {
            if (ksNativeAd.getImageList() != null) {
                int size = Math.min(imageViews.size(), ksNativeAd.getImageList().size());
                for (int i = 0; i < size; i++) {
                    KsImage ksImage = ksNativeAd.getImageList().get(i);
                    if (ksImage != null && ksImage.isValid()) {
                        ImageManager.with(context)
                                .load(ksImage.getImageUrl())
                                .placeholder(placeHolder)
                                .error(placeHolder)
                                .into(imageViews.get(i));
                    }
                }
            }
        }
    }

    @Override
    public final void bindMediaView(Context context, ViewGroup container) {
        if (ksNativeAd != null) {
            // Sets the video listener before the video view is created, so that playback events
            // from this view reach it.
            ksNativeAd.setVideoPlayListener(new KsNativeVideoListener(this));
            boolean soundEnable = false;
            try {
                // Sound is enabled only when the extra is exactly the String "0"; any other value,
                // including an Integer 0, or a missing key, keeps the video muted.
                if (localExtras != null) {
                    // "0" means the video is not muted
                    Object autoPlayMuted = localExtras.get("autoPlayMuted");
                    if (autoPlayMuted != null && autoPlayMuted.equals("0")) {
                        soundEnable = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (container != null) {
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(soundEnable)
                        .dataFlowAutoStart(true)
                        .build();
                View videoView = ksNativeAd.getVideoView(context, config);
                int width = ksNativeAd.getVideoWidth();
                int height = ksNativeAd.getVideoHeight();
                // Posts the layout step to the container's message queue, so it runs on a later
                // pass of the UI thread rather than during this call. The step is given the
                // video's own width and height.
                container.post(new KuaiShouVideoLayoutRunnable(container, videoView, width, height));
            }

        }
    }

    @Override
    public final void bindViewForInteraction(Context context, View container, List<View> clickViews, List<View> creativeViews, View adLogoView) {
        if (ksNativeAd != null) {
            // Click views are tagged 2 and creative views 1. Because creative views are added
            // second, a view that appears in both lists ends up tagged 1.
            Map<View, Integer> viewMap = new HashMap<>();
            if (clickViews != null && clickViews.size() > 0) {
                for (int i = 0; i < clickViews.size(); i++) {
                    viewMap.put(clickViews.get(i), 2);
                }
            }
            if (creativeViews != null && creativeViews.size() > 0) {
                for (int i = 0; i < creativeViews.size(); i++) {
                    viewMap.put(creativeViews.get(i), 1);
                }
            }
            // Prefers the Activity saved by connectAdToView, then the context if it is an
            // Activity; otherwise null is passed to the SDK.
            Activity activity = null;
            if (activityRef != null && activityRef.get() != null) {
                activity = activityRef.get();
            } else {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
            }
            // The container must be a ViewGroup, or the cast throws a ClassCastException.
            ksNativeAd.registerViewForInteraction(activity, (ViewGroup) container, viewMap, new KuaiShouInteractionListener(this));
            if (adLogoView != null) {
                // Clicks on the ad-logo view are routed to the dislike handler instead of counting
                // as ad clicks.
                adLogoView.setOnClickListener(new DislikeClickListener(this));
            }
        }
    }

    @Override
    public final void connectAdToView(Activity context, WMNativeAdContainer container, WMNativeAdRender adRender) {
        // Saved before rendering, so that binding calls made while the view is rendered can find
        // the Activity.
        this.activityRef = new WeakReference<>(context);
        if (adRender != null) {
            View view = adRender.createView(context, getAdPatternType());
            adRender.renderAdView(view, this);
            if (container != null) {
                // Replaces anything already in the container, then adds the rendered view at full
                // width and with wrapping height.
                container.removeAllViews();
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public final void destroy() {
        // Only the ad, the download listeners and the interaction listener are released; the media
        // listener, dislike callback and logo stay set.
        if (ksNativeAd != null) {
            ksNativeAd = null;
        }
        if (downloadListeners != null) {
            downloadListeners.clear();
        }
        if (interactionListener != null) {
            interactionListener = null;
        }
    }

    @Override
    public final Bitmap getAdLogo() {
        return adLogo;
    }

    @Override
    public final int getAdPatternType() {
        // Maps the material type: 2 stays 2, 3 stays 3, and 1 becomes 4, while any other type, or
        // no ad, gives 0.
        if (ksNativeAd != null) {
            if (ksNativeAd.getMaterialType() == 2) {
                return 2;
            }

            if (ksNativeAd.getMaterialType() == 3) {
                return 3;
            }

            if (ksNativeAd.getMaterialType() == 1) {
                return 4;
            }
        }
        return 0;
    }

    @Override
    public final AppInfo getAppInfo() {
        if (ksNativeAd != null) {
            WMNativePrivacyInfo privacyInfo = new WMNativePrivacyInfo(ksNativeAd.getAppName(),
                    ksNativeAd.getAppVersion(),
                    ksNativeAd.getAppPackageSize(),
                    ksNativeAd.getAppPackageName(),
                    ksNativeAd.getCorporationName(),
                    ksNativeAd.getAppPrivacyUrl(),
                    ksNativeAd.getPermissionInfo(),
                    ksNativeAd.getPermissionInfoUrl(),
                    ksNativeAd.getIntroductionInfoUrl());

            return privacyInfo;
        }
        return null;
    }

    @Override
    public final String getCTAText() {
        // Uses the SDK's action description when it is non-empty. Otherwise interaction type 1
        // gets the first fixed label and any other type the second, and with no ad the third label
        // is returned.
        if (ksNativeAd != null) {
            if (!TextUtils.isEmpty(ksNativeAd.getActionDescription())) {
                return ksNativeAd.getActionDescription();
            }
            return ksNativeAd.getInteractionType() == 1 ? "立即下载" : "查看详情";
        }
        return "获取详情";
    }

    @Override
    public final CustomizeVideo getCustomizeVideo() {
        // Builds a new wrapper on each call instead of reusing one.
        return ksNativeAd != null ? new KuaiShouCustomizeVideo(this) : super.getCustomizeVideo();
    }

    @Override
    public final String getDesc() {
        return ksNativeAd != null ? ksNativeAd.getAdDescription() : "";
    }

    @Override
    public final View getExpressAdView() {
        return null;
    }

    @Override
    public final String getIconUrl() {
        return ksNativeAd != null ? ksNativeAd.getAppIconUrl() : "";
    }

    @Override
    public final List<WMImage> getImageList() {
        if (ksNativeAd != null) {
            List<WMImage> result = new ArrayList<>();
            List<KsImage> imageList = ksNativeAd.getImageList();
            // Null entries are skipped, but a null or empty source list yields null rather than an
            // empty list.
            if (imageList != null && imageList.size() > 0) {
                for (int i = 0; i < imageList.size(); i++) {
                    KsImage ksImage = imageList.get(i);
                    if (ksImage != null) {
                        result.add(new KuaiShouNativeImage(ksImage));
                    }
                }
                return result;
            }
        }
        return null;
    }

    @Override
    public final List<String> getImageUrlList() {
        if (ksNativeAd != null) {
            List<KsImage> imageList = ksNativeAd.getImageList();
            if (imageList != null && imageList.size() > 0) {
                List<String> urlList = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    KsImage ksImage = imageList.get(i);
                    // Entries whose URL is empty are dropped, and each entry must be non-null,
                    // because its URL is read without a check.
                    if (!TextUtils.isEmpty(ksImage.getImageUrl())) {
                        urlList.add(ksImage.getImageUrl());
                    }
                }
                return urlList;
            }
        }
        return null;
    }

    @Override
    public final int getInteractionType() {
        // Interaction type 1 stays 1 and any other type becomes 2, while 0 is returned only when
        // there is no ad.
        if (ksNativeAd != null) {
            if (ksNativeAd.getInteractionType() == 1) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public final int getNetworkId() {
        return networkId;
    }

    @Override
    public final Object getOriginNativeAdData() {
        return ksNativeAd;
    }

    @Override
    public final String getTitle() {
        if (ksNativeAd != null) {
            // Download-type ads (1) are titled by app name and all others by product name.
            if (ksNativeAd.getInteractionType() == 1) {
                return ksNativeAd.getAppName();
            } else {
                return ksNativeAd.getProductName();
            }
        }
        return "";
    }

    @Override
    public final WMImage getVideoCoverImage() {
        if (ksNativeAd != null) {
            KsImage ksImage = ksNativeAd.getVideoCoverImage();
            if (ksImage != null) {
                return new KuaiShouNativeImage(ksImage);
            }
        }
        return super.getVideoCoverImage();
    }

    @Override
    public final int getVideoHeight() {
        return ksNativeAd != null ? ksNativeAd.getVideoHeight() : super.getVideoHeight();
    }

    @Override
    public final int getVideoWidth() {
        return ksNativeAd != null ? ksNativeAd.getVideoWidth() : super.getVideoWidth();
    }

    @Override
    public final boolean isExpressAd() {
        return false;
    }

    @Override
    public final boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public final void render() {
    }

    @Override
    public final void setDislikeInteractionCallback(Activity ctx, WMNativeAdData.DislikeInteractionCallback callback) {
        // A null callback is ignored, so a callback set earlier stays in place.
        if (callback != null) {
            dislikeCallback = callback;
        }
    }

    @Override
    public final void setDownloadListener(WMNativeAdData.AppDownloadListener listener) {
        // Only download-type ads (interaction type 1) get a listener. The wrapper is also recorded
        // in downloadListeners under the current ad.
        if (ksNativeAd != null && ksNativeAd.getInteractionType() == 1) {
            KsAppDownloadListener kuaiShouDownloadListener = new KsNativeDownloadListener(this, listener);
            ksNativeAd.setDownloadListener(kuaiShouDownloadListener);
            downloadListeners.put(ksNativeAd, kuaiShouDownloadListener);
        }
    }

    @Override
    public final void setInteractionListener(WMNativeAdData.NativeAdInteractionListener onAdInteractionListener) {
        // A null listener is ignored and the previous one is kept.
        if (onAdInteractionListener != null) {
            interactionListener = onAdInteractionListener;
        }
    }

    @Override
    public final void setMediaListener(WMNativeAdData.NativeADMediaListener listener) {
        if (listener != null) {
            this.mediaListener = listener;
        }
    }

}
