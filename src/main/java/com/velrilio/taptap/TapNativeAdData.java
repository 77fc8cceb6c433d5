/*
 * Wraps one TapTap feed ad as a mediation native ad. It supplies the ad's text, icon, images and
 * compliance data, places the network's own ad view in a container, and registers views for
 * clicks. connectAdToView stores the activity and adds a render-created view.
 * bindViewForInteraction needs an Activity and falls back to that stored one. Host listeners for
 * interaction, dislike and download are kept in fields that the click and download helpers read,
 * and destroy disposes the feed ad.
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
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.sdk.natives.WMNativePrivacyInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class TapNativeAdData extends WMNativeAdData {
    /**
     * Weak, so the wrapper does not keep an activity alive. It is set by connectAdToView and read
     * by bindViewForInteraction only when that method's context is not an Activity.
     */
    public WeakReference activityRef;
    public final TapFeedAd feedAd;
    public final TapAdNative tapAdNative;
    /**
     * Returned unchanged by getNetworkId; both feed load listeners pass the adapter's channel id
     * here.
     */
    public final int networkId;

    /**
     * Keys are weak, so an entry goes away once its feed ad is no longer strongly held. Because
     * feedAd is final, only one key is ever used, and each put replaces the previous forwarder.
     */
    public final WeakHashMap<TapFeedAd, TapAppDownloadForwarder> downloadForwarders =
            new WeakHashMap<>();

    /**
     * Only non-null values are stored by the setter; destroy clears it.
     */
    public NativeAdInteractionListener interactionListener;
    /**
     * Read by NativeDislikeClickListener; passing null to the setter keeps the earlier callback.
     */
    public DislikeInteractionCallback dislikeCallback;

    public TapNativeAdData(TapAdNative tapAdNative, TapFeedAd feedAd, int networkId) {
        this.tapAdNative = tapAdNative;
        this.feedAd = feedAd;
        this.networkId = networkId;
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageId) {
        // An empty imageViews list returns at once. Only image mode 1 is handled, and only its
        // first image goes into the first ImageView. Other modes and any extra views are left
        // untouched.
        if (feedAd != null && !imageViews.isEmpty()) {
            int imageMode = feedAd.getImageMode();
            if (imageMode == 1) {
                if (feedAd.getImageInfoList() != null && feedAd.getImageInfoList().size() > 0) {
                    ImageInfo imageInfo = feedAd.getImageInfoList().get(0);
                    // A missing or empty URL skips loading, so the view keeps its previous
                    // content. Both the placeholder and the error image use defaultImageId.
                    if (imageInfo != null && !TextUtils.isEmpty(imageInfo.imageUrl))
                        ImageManager.with(context)
                                .load(imageInfo.imageUrl)
                                .placeholder(defaultImageId)
                                .error(defaultImageId)
                                .into(imageViews.get(0));
                }

            }
        }
    }

    @Override
    public void bindMediaView(Context context, ViewGroup adContainer) {
        if (feedAd != null && adContainer != null) {
            View adView = feedAd.getAdView();
            if (adView != null) {
                ViewGroup.LayoutParams adLayoutParams = adView.getLayoutParams();
                if (adLayoutParams == null) {
                    // Fallback of full width and content height, used when the network's view
                    // carries no layout params.
                    adLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The view is added only while it has no parent. If it is already attached
                // somewhere, this container keeps its old children unchanged.
                if (adView.getParent() == null) {
                    adContainer.removeAllViews();
                    adContainer.addView(adView, adLayoutParams);
                }
            }
        }
    }

    @Override
    public void bindViewForInteraction(
            Context context,
            View adContainerView,
            List<View> clickViewList,
            List<View> creativeViewList,
            View closeView) {
        if (feedAd != null) {
            Activity activity;
            // The activity comes from the given context if that is an Activity. Otherwise it is
            // the one stored by connectAdToView if still alive, or else null, which is still
            // passed to the network.
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (activityRef != null && activityRef.get() != null) {
                activity = (Activity) activityRef.get();
            } else {
                activity = null;
            }
            // Each call registers a new TapNativeInteractionListener bound to this object, through
            // which the network reports interaction events.
            feedAd.registerViewForInteraction(activity, (ViewGroup) adContainerView, clickViewList, creativeViewList, null, null, null, new TapNativeInteractionListener(this));
            if (closeView != null) {
                // The download-confirm layout acts as a close control: clicking it fires the
                // dislike callback and disposes the ad.
                closeView.setOnClickListener(new NativeDislikeClickListener(this));
            }
        }
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer adInteractionView, WMNativeAdRender render) {
        // Stored even when render is null, so a later bindViewForInteraction can still fall back
        // to this activity.
        activityRef = new WeakReference(activity);
        if (render != null) {
            // The view type follows getAdPatternType, so the render receives 2, 4 or 0 depending
            // on the image mode.
            View view = render.createView(activity, getAdPatternType());
            render.renderAdView(view, this);

            if (adInteractionView != null) {
                // Old children are removed first, so a second connect replaces the view instead of
                // stacking a new one.
                adInteractionView.removeAllViews();
                adInteractionView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        }
    }

    @Override
    public void destroy() {
        if (feedAd != null) {
            // Only the feed ad is disposed and the interaction listener cleared; dislikeCallback
            // and the forwarder map keep their values.
            feedAd.dispose();
        }
        if (interactionListener != null) {
            interactionListener = null;
        }
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public int getAdPatternType() {
        // Image mode 1 maps to 2 and mode 2 maps to 4. Any other mode, or a missing ad, maps to 0.
        if (feedAd != null) {
            if (feedAd.getImageMode() == 1) {
                return 2;
            } else if (feedAd.getImageMode() == 2) {
                return 4;
            } else {
                return 0;
            }
        }

        return 0;
    }

    @Override
    public AppInfo getAppInfo() {
        if (feedAd != null) {
            ComplianceInfo complianceInfo = feedAd.getComplianceInfo();
            if (complianceInfo != null) {
                // Fields that compliance info does not supply are filled with 0 or an empty
                // string. The method returns null when there is no ad or no compliance info.
                return new WMNativePrivacyInfo(
                        complianceInfo.getAppName(),
                        complianceInfo.getAppVersion(),
                        0,
                        "",
                        complianceInfo.getDeveloperName(),
                        complianceInfo.getPrivacyUrl(),
                        "",
                        complianceInfo.getPermissionUrl(),
                        complianceInfo.getFunctionDescUrl());
            }
        }
        return null;
    }

    @Override
    public String getCTAText() {
        // Fixed call-to-action text, the same for every ad.
        return "获取详情";
    }

    @Override
    public String getDesc() {
        if (feedAd != null) {
            return feedAd.getDescription();
        }
        return "";
    }

    @Override
    public View getExpressAdView() {
        // Returns null, in line with isExpressAd returning false; the ad's content view is placed
        // by bindMediaView instead.
        return null;
    }

    @Override
    public String getIconUrl() {
        if (feedAd != null) {
            return feedAd.getIconUrl();
        }
        return "";
    }

    @Override
    public List<WMImage> getImageList() {

        // Returns null rather than an empty list when there is no ad or no image info. Null
        // entries are skipped, so two infos with one null give a one-item list.
        if (feedAd == null) {
            return null;
        }
        List<ImageInfo> imageInfoList = feedAd.getImageInfoList();
        if (imageInfoList != null && imageInfoList.size() > 0) {
            List<WMImage> wmImageList = new ArrayList<>();
            for (int i = 0; i < imageInfoList.size(); i++) {
                ImageInfo imageInfo = imageInfoList.get(i);
                if (imageInfo != null) {
                    WMImage wmImage = new TapNativeImage(imageInfo);
                    wmImageList.add(wmImage);
                }

            }
            return wmImageList;
        }
        return null;
    }

    @Override
    public List<String> getImageUrlList() {

        // Like getImageList, this returns null for a missing ad or a missing or empty info list.
        if (feedAd == null) {
            return null;
        }
        List<ImageInfo> imageInfoList = feedAd.getImageInfoList();
        if (imageInfoList != null && imageInfoList.size() > 0) {
            List<String> wmImageList = new ArrayList<>();
            for (int i = 0; i < imageInfoList.size(); i++) {
                ImageInfo imageInfo = imageInfoList.get(i);
                // Entries with empty URLs are skipped, so the result can be an empty list even
                // though the info list was not.
                if (imageInfo == null || TextUtils.isEmpty(imageInfo.imageUrl)) continue;
                wmImageList.add(imageInfo.imageUrl);
            }
            return wmImageList;
        }
        return null;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public int getNetworkId() {
        return networkId;
    }

    @Override
    public Object getOriginNativeAdData() {
        // Returns the wrapped TapFeedAd itself, or null if none was given.
        return feedAd;
    }

    @Override
    public String getTitle() {
        if (feedAd != null) {
            return feedAd.getTitle();
        }
        return "";
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public void render() {
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        if (callback != null) {
            this.dislikeCallback = callback;
        }
    }

    @Override
    public void setDownloadListener(AppDownloadListener appDownloadListener) {
        if (feedAd != null) {
            // Stays empty when the ad has no compliance info.
            String appName = "";
            ComplianceInfo complianceInfo = feedAd.getComplianceInfo();
            if (complianceInfo != null) {
                appName = complianceInfo.getAppName();
            }

            TapAppDownloadForwarder forwarder = new TapAppDownloadForwarder(this, appDownloadListener, appName);
            // The forwarder is registered with the network and recorded in the map. Events pass
            // only while the map still points to it, so each call silences the forwarder set
            // before.
            feedAd.setDownloadListener(forwarder);
            downloadForwarders.put(feedAd, forwarder);
        }
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener interactionListener) {
        if (interactionListener != null) {
            this.interactionListener = interactionListener;
        }

    }

    @Override
    public void setMediaListener(NativeADMediaListener nativeADMediaListener) {

    }
}
