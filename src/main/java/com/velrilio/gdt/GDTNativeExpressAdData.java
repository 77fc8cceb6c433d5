/*
 * One GDT express native ad for the host: it renders itself (render(), then the view comes with
 * onADRenderSuccess or from getExpressAdView()); its events reach the listeners kept here through
 * GDTNativeExpressAdListener. It has no texts or images of its own.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.List;

public final class GDTNativeExpressAdData extends WMNativeAdData {
    /**
     * This one view is the whole ad: render, destroy, getExpressAdView and getOriginNativeAdData
     * all act on or return it, and GDTNativeExpressAdapter casts getExpressAdView back to it for
     * win and loss notices.
     */
    public final NativeExpressADView adView;
    public final WMCustomNativeAdapter adapter;
    /**
     * Both callbacks stay null until the host sets them; they are only stored here for the express
     * listener to read.
     */
    public WMNativeAdData.NativeAdInteractionListener interactionListener;
    public WMNativeAdData.DislikeInteractionCallback dislikeCallback;

    public GDTNativeExpressAdData(NativeExpressADView adView, WMCustomNativeAdapter adapter) {
        this.adView = adView;
        this.adapter = adapter;
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    @Override
    public void render() {
        adView.render();
    }

    @Override
    public View getExpressAdView() {
        return adView;
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
        // A null container does nothing, and a view that already has a parent is left in place, so
        // a second call never moves it; otherwise the container is emptied so the ad is its only
        // child.
        if (container != null && adView.getParent() == null) {
            container.removeAllViews();
            container.addView(adView);
        }
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        // The activity is not used; only the callback is kept.
        dislikeCallback = callback;
    }

    @Override
    public int getNetworkId() {
        // Without an adapter the network id is 0.
        return adapter != null ? adapter.getChannelId() : 0;
    }

    @Override
    public Object getOriginNativeAdData() {
        return adView;
    }

    @Override
    public void destroy() {
        adView.destroy();
    }

    @Override
    public String getTitle() {
        // The creative is drawn by GDT, so every text getter gives an empty string while the logo
        // and both image lists are null; callers iterating those lists must check for null first.
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getCTAText() {
        return "";
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public List<WMImage> getImageList() {
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        return null;
    }

    @Override
    public int getAdPatternType() {
        // Pattern and interaction type are reported as 0 for every express ad.
        return 0;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    /**
     * The bind methods and the media and download setters do nothing: GDT's view handles its own
     * clicks, images and video, so views and listeners passed here are not wired to the ad.
     */
    @Override
    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View closeView) {
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageId) {
    }

    @Override
    public void bindMediaView(Context context, ViewGroup mediaLayout) {
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {
    }
}
