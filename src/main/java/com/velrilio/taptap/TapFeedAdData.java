/*
 * Adapts one TapFeedAd to the WMNativeAdData shape the mediation layer uses. Title, description,
 * icon, images and privacy info are read from the feed ad. Views come from the caller's renderer.
 * Click, dislike and download events go through listener objects that receive this instance.
 * connectAdToView stores the activity that bindViewForInteraction later prefers, and
 * setDownloadListener records the one active download wrapper. Video control goes to both the
 * shared TapAdNative and the feed ad.
 */
package com.velrilio.taptap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.czhj.sdk.common.utils.ImageManager;
import com.tapsdk.tapad.ComplianceInfo;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapFeedAd;
import com.tapsdk.tapad.model.entities.ImageInfo;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.sdk.natives.WMNativePrivacyInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class TapFeedAdData extends WMNativeAdData {

    public final TapAdNative feedAdNative;
    public final TapFeedAd feedAd;
    public final WMCustomNativeAdapter adapter;

    /**
     * Holds at most one wrapper per feed ad, and TapAppDownloadWrapper.isActive reads it. Putting
     * a new wrapper here therefore retires the previous one.
     */
    public final WeakHashMap downloadListeners = new WeakHashMap();

    /**
     * A weak reference, so this ad does not keep the activity reachable. It is set by
     * connectAdToView and read by bindViewForInteraction.
     */
    public WeakReference activityRef;
    public DislikeInteractionCallback dislikeCallback;
    public NativeAdInteractionListener interactionListener;

    public TapFeedAdData(TapAdNative feedAdNative, TapFeedAd feedAd, WMCustomNativeAdapter adapter) {
        this.feedAdNative = feedAdNative;
        this.feedAd = feedAd;
        this.adapter = adapter;
    }

    @Override
    public void setMediaListener(NativeADMediaListener mediaListener) {

    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender adRender) {
        // Stored even when adRender is null, so bindViewForInteraction can still pick up this
        // activity later.
        this.activityRef = new WeakReference(activity);

        if (adRender != null) {
            // The renderer receives the result of getAdPatternType; for example, a feed ad in
            // image mode 1 gives 2.
            View view = adRender.createView(activity, getAdPatternType());
            adRender.renderAdView(view, this);

            if (container != null) {
                // 创建Container的布局参数
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Clearing first leaves a reused container holding only this ad's view.
                container.removeAllViews();
                container.addView(view, layoutParams);
            }
        }
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public int getNetworkId() {
        // Gives 0 when there is no adapter.
        return adapter != null ? adapter.getChannelId() : 0;
    }

    @Override
    public String getTitle() {
        if (feedAd != null) {
            return feedAd.getTitle();
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (feedAd != null) {
            return feedAd.getDescription();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        if (feedAd != null) {
            return feedAd.getIconUrl();
        }
        return "";
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public String getCTAText() {
        // The same text is returned for every ad, whatever it contains.
        return "查看详情";
    }

    @Override
    public int getAdPatternType() {
        // Image mode 1 maps to 2 and mode 2 maps to 4. Any other mode, or no feed ad, gives 0.
        if (feedAd != null) {
            if (feedAd.getImageMode() == 1) {
                return 2;
            } else if (feedAd.getImageMode() == 2) {
                return 4;
            }
        }
        return 0;
    }

    @Override
    public WMNativeAdData.AppInfo getAppInfo() {
        if (feedAd != null) {
            ComplianceInfo info = feedAd.getComplianceInfo();
            if (info != null) {
                // Fields the compliance info does not supply are filled with 0 or empty strings.
                // Null is returned when the feed ad or its compliance info is missing.
                return new WMNativePrivacyInfo(info.getAppName(),
                        info.getAppVersion(),
                        0,
                        "",
                        info.getDeveloperName(),
                        info.getPrivacyUrl(),
                        "",
                        info.getPermissionUrl(),
                        info.getFunctionDescUrl());
            }
        }
        return null;
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        // A null listener is ignored, so the previously stored one stays.
        if (listener != null) {
            this.interactionListener = listener;
        }
    }

    @Override
    public void destroy() {
        if (feedAd != null) {
            // Only the feed ad is disposed. The TapAdNative stays alive because TapFeedAdLoader
            // keeps and reuses it for later loads.
            feedAd.dispose();
        }
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, final DislikeInteractionCallback callback) {
        if (callback != null) {
            this.dislikeCallback = callback;
        }
    }

    @Override
    public void setDownloadListener(WMNativeAdData.AppDownloadListener listener) {
        // appName stays empty when there is no compliance info. A null listener is still wrapped
        // and registered, which silences whatever wrapper was active before.
        String appName = "";
        if (feedAd != null) {
            ComplianceInfo info = feedAd.getComplianceInfo();
            if (info != null) {
                appName = info.getAppName();
            }
            TapAppDownloadWrapper target = new TapAppDownloadWrapper(this, listener, appName);
            feedAd.setDownloadListener(target);
            // The map entry is what each wrapper checks when a callback arrives, so this put makes
            // the new wrapper the only one that forwards.
            downloadListeners.put(feedAd, target);
        }
    }

    @Override
    public void render() {

    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public Object getOriginNativeAdData() {
        return feedAd;
    }

    @Override
    public void bindImageViews(Context context, List imageViews, int defaultImageResId) {
        if (feedAd != null) {
            // Only image mode 1 is handled. The first image URL goes into the first view, and the
            // default resource serves as both placeholder and error image.
            if (imageViews.isEmpty()) {
                return;
            }
            if (feedAd.getImageMode() == 1) {
                // 从图片列表获取第一张图片，并将其设置给第一个图片视图
                if (feedAd.getImageInfoList() != null && feedAd.getImageInfoList().size() > 0) {
                    ImageInfo info = feedAd.getImageInfoList().get(0);
                    if (info != null && !TextUtils.isEmpty(info.imageUrl)) {
                        ImageManager.with(context).load(info.imageUrl).placeholder(defaultImageResId).error(defaultImageResId).into((ImageView) imageViews.get(0));
                    }

                }
            }

        }
    }

    @Override
    public List getImageList() {
        // Null entries are skipped. When there are no images at all, the method returns null
        // rather than an empty list.
        if (feedAd != null) {
            List<ImageInfo> imageInfoList = feedAd.getImageInfoList();
            if (imageInfoList != null && imageInfoList.size() > 0) {
                List list = new ArrayList<>();
                for (int i = 0; i < imageInfoList.size(); i++) {
                    ImageInfo imageInfo = imageInfoList.get(i);
                    if (imageInfo != null) {
                        list.add(new TapFeedImage(imageInfo));
                    }
                }
                return list;
            }
        }
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        // Entries with an empty URL are skipped, so the result can be shorter than the image list.
        if (feedAd != null) {
            List<ImageInfo> imageInfoList = feedAd.getImageInfoList();
            if (imageInfoList != null && imageInfoList.size() > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < imageInfoList.size(); i++) {
                    ImageInfo imageInfo = imageInfoList.get(i);
                    if (imageInfo != null && !TextUtils.isEmpty(imageInfo.imageUrl)) {
                        list.add(imageInfo.imageUrl);
                    }

                }
                return list;
            }
        }

        return null;
    }

    @Override
    public void bindMediaView(Context context, ViewGroup videoContainer) {
        if (feedAd != null) {
            if (videoContainer != null) {
                View adView = feedAd.getAdView();
                if (adView != null) {
                    ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // The ad view is attached only while it has no parent. If it is already
                    // attached somewhere, the container is left as it is.
                    if (adView.getParent() == null) {
                        videoContainer.removeAllViews();
                        videoContainer.addView(adView, layoutParams);
                    }

                }
            }
        }
    }

    @Override
    public void bindViewForInteraction(Context context, View container, List clickViews, List
            creativeViews, View closeView) {
        if (feedAd != null) {
            Activity activity = null;
            // Prefers the activity stored by connectAdToView, then the context if it is an
            // Activity. Otherwise a null activity is passed.
            if (activityRef != null && activityRef.get() != null) {
                activity = (Activity) activityRef.get();
            } else if (context instanceof Activity) {
                activity = (Activity) context;
            }
            feedAd.registerViewForInteraction(activity, (ViewGroup) container, clickViews, creativeViews, null, null, null, new TapFeedInteractionListener(this));
            if (closeView != null) {
                // The given view becomes the dislike trigger for this ad.
                closeView.setOnClickListener(new TapFeedDislikeClickListener(this));
            }
        }
    }

    @Override
    public void startVideo() {
        // Resumes the shared TapAdNative before starting playback; pauseVideo does the reverse
        // pair.
        if (feedAdNative != null) {
            feedAdNative.resume();
        }
        if (feedAd != null) {
            feedAd.startVideoPlay();
        }
    }

    @Override
    public void pauseVideo() {
        if (feedAdNative != null) {
            feedAdNative.pause();
        }
        if (feedAd != null) {
            feedAd.stopVideoPlay();
        }
    }
}
