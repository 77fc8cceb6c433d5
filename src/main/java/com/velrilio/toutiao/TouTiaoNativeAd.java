/*
 * One Pangle native ad for the host or a view manager: a self-rendered feed ad (bound to the
 * host's views) or an express ad (which renders itself), feed or draw. Its show and click reach
 * the host's interaction listener and, when a native adapter loaded it, the adapter; its dislike
 * view opens the SDK's dislike dialog, whose answer reaches the host's dislike callback.
 */
package com.velrilio.toutiao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of feedAd and expressAd is set decides the path each method takes; a method meant for the
 * other kind returns an empty value or does nothing.
 */
public class TouTiaoNativeAd extends WMNativeAdData {
    public final TTFeedAd feedAd;
    public final TTNativeExpressAd expressAd;
    public final boolean drawAd;
    public final WMCustomNativeAdapter adapter;
    public final int networkId;
    /**
     * Set by connectAdToView or setDislikeInteractionCallback; bindViewForInteraction needs it to
     * build the feed ad's dislike dialog.
     */
    public Activity activity;
    /**
     * Null until the host sets one and again after destroy; every event path checks it before use.
     */
    public WMNativeAdData.NativeAdInteractionListener interactionListener;
    public WMNativeAdData.DislikeInteractionCallback dislikeInteractionCallback;
    public WMNativeAdData.NativeADMediaListener mediaListener;

    /** A self-rendered feed ad (feedAd) or an express ad (expressAd); adapter is null for a view manager. */
    public TouTiaoNativeAd(TTFeedAd feedAd, TTNativeExpressAd expressAd, boolean drawAd, WMCustomNativeAdapter adapter, int networkId) {
        this.feedAd = feedAd;
        this.expressAd = expressAd;
        this.drawAd = drawAd;
        this.adapter = adapter;
        this.networkId = networkId;
        // Only express ads get a listener here; feed ads get theirs when views are bound in
        // bindViewForInteraction.
        if (expressAd != null) {
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    clicked();
                }

                @Override
                public void onAdShow(View view, int type) {
                    exposed();
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    // The host hears a WindMillError carrying the SDK message, the adapter a
                    // WMAdapterError with the SDK code and message.
                    if (interactionListener != null) {
                        WindMillError error = WindMillError.ERROR_AD_ADAPTER_PLAY;
                        error.setMessage(message);
                        interactionListener.onADError(adInfo(), error);
                    }
                    // adapter is null when a view manager created this ad, so then only the host
                    // is told.
                    if (TouTiaoNativeAd.this.adapter != null) {
                        TouTiaoNativeAd.this.adapter.callNativeAdShowError(TouTiaoNativeAd.this, new WMAdapterError(code, message));
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // Only the host is told of a render success; the adapter hears nothing until
                    // the show.
                    if (interactionListener != null) interactionListener.onADRenderSuccess(adInfo(), view, width, height);
                }
            });
        }
    }

    private AdInfo adInfo() {
        // Without an adapter there is no AdInfo, so ads made for a view manager report null to the
        // host listener.
        return adapter != null ? adapter.getAdInFo(this) : null;
    }

    /**
     * Shared by the express and the feed show events, so both kinds report a show the same way:
     * host first, then adapter.
     */
    private void exposed() {
        if (interactionListener != null) interactionListener.onADExposed(adInfo());
        if (adapter != null) adapter.callNativeAdShow(this);
    }

    /**
     * Likewise for clicks; the feed ad's plain click and creative click both land here.
     */
    private void clicked() {
        if (interactionListener != null) interactionListener.onADClicked(adInfo());
        if (adapter != null) adapter.callNativeAdClick(this);
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
        this.activity = activity;
        // Express ads bring their own rendered view; a feed ad's view is made by the render for
        // its pattern type, e.g. 4 for a video feed ad, and then filled.
        View view = isExpressAd() ? getExpressAdView() : render.createView(activity, getAdPatternType());
        if (!isExpressAd()) {
            render.renderAdView(view, this);
        }
        // Earlier content of the container is cleared, so only this ad's view remains.
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View closeView) {
        // Express ads handle their own clicks, so only a feed ad registers views.
        if (feedAd == null) return;
        // The view is cast to ViewGroup, so the host must pass the ad's root layout here.
        feedAd.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, TTNativeAd ad) {
                clicked();
            }

            @Override
            public void onAdCreativeClick(View v, TTNativeAd ad) {
                clicked();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                exposed();
            }
        });
        if (closeView != null) {
            // Without an activity there is no dialog; the close view still gets a listener,
            // holding a null dislike.
            TTAdDislike dislike = activity != null ? feedAd.getDislikeDialog(activity) : null;
            if (dislike != null) {
                dislike.setDislikeInteractionCallback(new DislikeCallbackWrapper(this));
            }
            closeView.setOnClickListener(new DislikeClickListener(this, dislike));
        }
    }

    @Override
    public void bindMediaView(Context context, ViewGroup mediaLayout) {
        // The SDK's video view is added only when it exists and has no parent yet, so a second
        // bind leaves the layout as it is.
        if (feedAd != null && feedAd.getAdView() != null && feedAd.getAdView().getParent() == null) {
            mediaLayout.removeAllViews();
            mediaLayout.addView(feedAd.getAdView());
        }
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageId) {
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        // Storing the activity here lets a later bindViewForInteraction build the feed ad's
        // dislike dialog.
        this.activity = activity;
        this.dislikeInteractionCallback = callback;
        if (expressAd != null) {
            // For express ads the SDK shows its own dislike dialog in this activity, and its
            // answer comes back through the wrapper.
            expressAd.setDislikeCallback(activity, new DislikeCallbackWrapper(this));
        }
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
        mediaListener = listener;
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {
    }

    @Override
    public CustomizeVideo getCustomizeVideo() {
        // A feed ad with a custom video is wrapped for the host; otherwise the base class's answer
        // is kept.
        return feedAd != null && feedAd.getCustomVideo() != null ? new CustomizeVideoWrapper(feedAd.getCustomVideo()) : super.getCustomizeVideo();
    }

    @Override
    public boolean isExpressAd() {
        return expressAd != null;
    }

    @Override
    public boolean isNativeDrawAd() {
        return drawAd;
    }

    @Override
    public View getExpressAdView() {
        return expressAd != null ? expressAd.getExpressAdView() : null;
    }

    @Override
    public void render() {
        if (expressAd != null) expressAd.render();
    }

    @Override
    public String getTitle() {
        return feedAd != null ? feedAd.getTitle() : "";
    }

    @Override
    public String getDesc() {
        return feedAd != null ? feedAd.getDescription() : "";
    }

    @Override
    public String getCTAText() {
        return feedAd != null ? feedAd.getButtonText() : "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public List<WMImage> getImageList() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getImageUrlList() {
        return new ArrayList<>();
    }

    /** 4 for a video feed ad (image modes 5 and 15), 2 for an image one, 0 for an express ad. */
    @Override
    public int getAdPatternType() {
        if (feedAd == null) return 0;
        // E.g. image mode 15 gives 4; any mode other than 5 or 15 gives 2.
        return feedAd.getImageMode() == 5 || feedAd.getImageMode() == 15 ? 4 : 2;
    }

    @Override
    public int getInteractionType() {
        return feedAd != null ? feedAd.getInteractionType() : 0;
    }

    @Override
    public int getNetworkId() {
        return networkId;
    }

    @Override
    public Object getOriginNativeAdData() {
        // The SDK object itself, feed ad first, for hosts that need the raw Pangle ad.
        return feedAd != null ? feedAd : expressAd;
    }

    @Override
    public void destroy() {
        // Only express ads are destroyed here; clearing the listener stops later SDK events from
        // reaching the host.
        if (expressAd != null) expressAd.destroy();
        interactionListener = null;
    }
}
