/*
 * Wraps one unified native ad from the qq.e SDK as a WindMill native ad, and translates its title,
 * images, CTA label, pattern type and interaction type into the values the WindMill side expects.
 * Rendering runs in a fixed order. First, connectAdToView creates the NativeAdContainer wrapper
 * and lets the render build its view. Then bindViewForInteraction and bindMediaView hand that
 * container, the click views and a video option to the SDK. The setters only store values on this
 * object, while SDK events arrive through listener objects that receive this instance. Every
 * SDK-backed method tolerates a null nativeAdData by returning an empty string, 0 or null, or by
 * doing nothing.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.sdk.natives.WMNativePrivacyInfo;
import com.velrilio.sdk.natives.WMVideoOption;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GDTNativeAdData extends WMNativeAdData {

    public final NativeUnifiedADData nativeAdData;
    /**
     * True for draw-style ads. Besides being reported by isNativeDrawAd, it makes bindMediaView
     * size the media view to fill its parent in both directions.
     */
    public final boolean nativeDrawAd;

    public final WMCustomNativeAdapter adapter;
    public final Map extras;


    /**
     * Written by setMediaViewOption and read only when bindMediaView builds the VideoOption, so it
     * must be set before that call. When it is null, every video switch defaults to true.
     */
    public WMVideoOption mediaViewOption;

    /**
     * Written only by setDownloadListener, which ignores null, so this class never clears it once
     * it is set.
     */
    public WMNativeAdData.AppDownloadListener downloadListener;

    /**
     * Like downloadListener, these three are replaced by their setters only when the new value is
     * non-null.
     */
    public WMNativeAdData.DislikeInteractionCallback dislikeCallback;
    public WMNativeAdData.NativeAdInteractionListener interactionListener;

    public WMNativeAdData.NativeADMediaListener mediaListener;

    /**
     * Passed to the SDK's bindAdToView as the logo placement. It stays null unless setAdLogoParams
     * was called before binding.
     */
    public FrameLayout.LayoutParams adLogoParams;
    /**
     * Created by connectAdToView and required by bindViewForInteraction, which binds nothing while
     * this is still null.
     */
    public NativeAdContainer adContainer;//二次包装
    /**
     * Holds the activity from connectAdToView weakly, so this ad object does not keep it alive.
     */
    public WeakReference activityRef;

    public GDTNativeAdData(NativeUnifiedADData nativeAdData, WMCustomNativeAdapter adapter, Map extras, boolean nativeDrawAd) {
        this.nativeAdData = nativeAdData;
        this.adapter = adapter;
        this.extras = extras;
        this.nativeDrawAd = nativeDrawAd;
    }

    @Override
    public final void bindImageViews(Context activity, List imageViews, int placeHolder) {

        if (nativeAdData != null) {
            // An empty image view list skips the SDK call entirely, so nothing is bound.
            if (!imageViews.isEmpty()) {
                nativeAdData.bindImageViews(imageViews, placeHolder);
            }

        }

    }

    @Override
    public final void bindMediaView(Context activity, ViewGroup mediaViewParent) {

        if (nativeAdData != null) {

            MediaView mediaView = null;
            // Without a parent no MediaView is created, and the null reference is still handed to
            // the SDK below together with the video option.
            if (mediaViewParent != null) {
                mediaView = new MediaView(activity);
                mediaView.setBackgroundColor(Color.BLACK);

                ViewGroup.LayoutParams mediaViewLayoutParams = mediaView.getLayoutParams();
                // A newly created view has no layout params until it is added to a parent, so this
                // branch always runs. Draw ads fill the parent in both directions; other ads match
                // its width and wrap their height.
                if (mediaViewLayoutParams == null) {
                    if (this.nativeDrawAd){
                        mediaViewLayoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    }else {
                        mediaViewLayoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }

                // Clearing the parent first makes a repeated bind replace the earlier media view
                // instead of stacking a second one.
                mediaViewParent.removeAllViews();
                mediaViewParent.addView(mediaView, mediaViewLayoutParams);
            }


            VideoOption.Builder videoBuilder = new VideoOption.Builder();
            if (mediaViewOption != null) {
                videoBuilder.setNeedCoverImage(mediaViewOption.isNeedCoverImage());
                videoBuilder.setNeedProgressBar(mediaViewOption.isNeedProgressBar());
                videoBuilder.setEnableDetailPage(mediaViewOption.isEnableDetailPage());
                videoBuilder.setEnableUserControl(mediaViewOption.isEnableUserControl());

            } else {
                videoBuilder.setNeedCoverImage(true);
                videoBuilder.setNeedProgressBar(true);
                videoBuilder.setEnableDetailPage(true);
                videoBuilder.setEnableUserControl(true);
            }

            // Extras values are compared as exact strings, and any other spelling leaves the
            // builder's own setting untouched. For example, autoPlayPolicy "WIFI" selects WIFI,
            // while "wifi" is ignored.
            if (extras != null) {
                Object playPolicy = extras.get("autoPlayPolicy");
                Object autoPlayMuted = extras.get("autoPlayMuted");
                Object detailPageMuted = extras.get("detailPageMuted");

                if (!TextUtils.isEmpty((CharSequence) playPolicy)) {
                    if (playPolicy.equals("WIFI")) {
                        videoBuilder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);
                    } else if (playPolicy.equals("ALWAYS")) {
                        videoBuilder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
                    } else if (playPolicy.equals("NEVER")) {
                        videoBuilder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.NEVER);
                    }
                }
                // "1" mutes autoplay and "0" unmutes it. detailPageMuted below follows the same
                // rule for the detail page.
                if (!TextUtils.isEmpty((CharSequence) autoPlayMuted)) {
                    if (autoPlayMuted.equals("1")) {
                        videoBuilder.setAutoPlayMuted(true);
                    } else if (autoPlayMuted.equals("0")) {
                        videoBuilder.setAutoPlayMuted(false);
                    }
                }
                if (!TextUtils.isEmpty((CharSequence) detailPageMuted)) {
                    if (detailPageMuted.equals("1")) {
                        videoBuilder.setDetailPageMuted(true);

                    } else if (detailPageMuted.equals("0")) {
                        videoBuilder.setDetailPageMuted(false);
                    }
                }
            }
            VideoOption videoOption = videoBuilder.build();
            // Video events from the SDK are delivered to a GDTMediaEventListener built on this ad
            // object.
            nativeAdData.bindMediaView(mediaView, videoOption, new GDTMediaEventListener(this));
        }


    }

    @Override
    public final void bindViewForInteraction(Context activity, View nativeAdLayout, List clickViews,
                                             List creativeViews, View closeView) {

        // Both SDK calls need the wrapper from connectAdToView. If this method runs before that,
        // neither the view binding nor the event listener is registered.
        if (nativeAdData != null && adContainer != null) {
            nativeAdData.bindAdToView(activity, adContainer, adLogoParams, clickViews, creativeViews);
        }
        if (nativeAdData != null && adContainer != null) {
            nativeAdData.setNativeAdEventListener(new GDTNativeAdEventListener(this));
        }
        // The close view gets its own click listener tied to this ad, independent of the SDK
        // binding above.
        if (closeView != null){
            closeView.setOnClickListener(new GDTAdClickListener(this));
        }
    }

    @Override
    public final void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
        // The activity reference is refreshed on every call, even when container and render are
        // both null.
        this.activityRef = new WeakReference(activity);
        if (container != null){
            // Views already in the WindMill container are removed, so it holds only the new
            // wrapper, at full width and wrapped height.
            adContainer = new NativeAdContainer(activity);

            container.removeAllViews();
            container.addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (render != null) {
            // The render is asked for a layout matching getAdPatternType. That layout is placed
            // inside the wrapper and then filled through renderAdView, with this ad as its data
            // source.
            View mAdView = render.createView(activity, getAdPatternType());
            if (adContainer == null) {
                adContainer = new NativeAdContainer(activity);
            }
            adContainer.removeAllViews();
            adContainer.addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            render.renderAdView(mAdView, this);
        }

    }

    @Override
    public final void destroy() {
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }

    }

    @Override
    public final Bitmap getAdLogo() {
        return null;
    }

    @Override
    public final WMNativeAdData.AppInfo getAppInfo() {
        if(nativeAdData != null){
            NativeUnifiedADAppMiitInfo appMiitInfo = nativeAdData.getAppMiitInfo();
            if (appMiitInfo != null){
                // Builds privacy info from the SDK's app MIIT info, passing empty strings into two
                // slots of the WMNativePrivacyInfo constructor. The method returns null when the
                // ad or that info is absent.
                return new WMNativePrivacyInfo(appMiitInfo.getAppName(),appMiitInfo.getVersionName(),appMiitInfo.getPackageSizeBytes(),"",appMiitInfo.getAuthorName(),appMiitInfo.getPrivacyAgreement(),"",appMiitInfo.getPermissionsUrl(),appMiitInfo.getDescriptionUrl());

            }
        }
        return null;
    }


    @Override
    public final int getAdPatternType() {
        if (nativeAdData != null) {
            // maps the GDT pattern type onto the WindMill pattern type
            int adPatternType = nativeAdData.getAdPatternType();
            // Example: SDK types 1 and 4 both yield 2, 3 stays 3, 2 becomes 4, and any other value
            // such as 0 yields 0.
            if (adPatternType == 4 || adPatternType == 1){
                return 2;
            }else if(adPatternType == 3){
                return 3;
            }else if(adPatternType == 2){
                return 4;
            }else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public final String getCTAText() {
        if (nativeAdData != null) {
            // WeChat canvas ads get this label before the app check is made.
            if(nativeAdData.isWeChatCanvasAd()){
                return "去微信看看";
            }
            if (nativeAdData.isAppAd()) {
                // app status flags reported by the GDT SDK
                switch (nativeAdData.getAppStatus()){
                    // For app ads the label follows the status value. A status outside the listed
                    // cases leaves the switch and falls through to the default label at the end,
                    // the same label a null ad gets.
                    case 0:
                    case 32:
                        return "下载";
                    case 1:
                        return "启动";
                    case 4:
                        return "下载中...";
                    case 8:
                        return "安装";
                    case 16:
                        return "下载失败,重新下载";
                }
            }else {
                return "浏览";
            }

        }
        return "查看详情";
    }

    @Override
    public final WMNativeAdData.CustomizeVideo getCustomizeVideo() {

        if(nativeAdData != null){
            // The name is fully qualified because WMNativeAdData declares its own nested
            // CustomizeVideo. The SDK's object is wrapped in a CustomizeVideoAdapter; when it is
            // absent, the superclass result is returned.
            com.qq.e.ads.nativ.CustomizeVideo customizeVideo = nativeAdData.getCustomizeVideo();
            if (customizeVideo != null){
                return new CustomizeVideoAdapter(customizeVideo);
            }
        }
        return super.getCustomizeVideo();
    }

    @Override
    public final String getDesc() {
        if(nativeAdData != null){
            return nativeAdData.getDesc();
        }else {
            return "";
        }
    }

    @Override
    public final View getExpressAdView() {
        return null;
    }

    @Override
    public final String getIconUrl() {
        if(nativeAdData != null){
            return nativeAdData.getIconUrl();
        }else {
            return "";
        }
    }

    @Override
    public final List getImageList() {

        if(nativeAdData != null){
            List list = new ArrayList();
            // A single image URL takes priority. Only when it is empty is the image list used,
            // with each entry wrapped as a GDTImageData tied to this ad.
            if (!TextUtils.isEmpty(nativeAdData.getImgUrl())){
                list.add(new GDTImageData(this,nativeAdData.getImgUrl()));
            }else {
                if(null!=nativeAdData.getImgList()){
                    for (  int i = 0 ; i < nativeAdData.getImgList().size(); i++) {
                        list.add(new GDTImageData(this,nativeAdData.getImgList().get(i)));
                    }
                }
            }

            // The list is empty rather than null when the ad has no images; null comes back only
            // when there is no ad.
            return list;
        }

        return null;
    }

    @Override
    public final List getImageUrlList() {
        if(nativeAdData != null){
            // Same priority as getImageList, but the SDK's list is returned directly, so the
            // result is null whenever getImgList is.
            if (!TextUtils.isEmpty(nativeAdData.getImgUrl())){
                List list = new ArrayList();
                list.add(nativeAdData.getImgUrl());
                return list;
            }else {
                return nativeAdData.getImgList();
            }
        }
        return null;
    }

    @Override
    public final int getInteractionType() {
        if (nativeAdData != null) {
            // Returns 1 for app ads, 2 for all other ads, and 0 when there is no ad.
            if (nativeAdData.isAppAd()){
                return 1;
            }else {
                return 2;
            }
        }

        return 0;
    }

    @Override
    public final int getNetworkId() {
        // The network id is the wrapping adapter's channel id, or 0 when there is no adapter.
        if(this.adapter != null){
            return adapter.getChannelId();
        }
        return 0;
    }

    @Override
    public final Object getOriginNativeAdData() {
        return nativeAdData;
    }

    @Override
    public final String getTitle() {
        if(nativeAdData != null){
            return nativeAdData.getTitle();
        }else {
            return "";
        }
    }

    @Override
    public final boolean isExpressAd() {
        return false;
    }

    @Override
    public final boolean isNativeDrawAd() {
        return nativeDrawAd;
    }

    @Override
    public final void pauseVideo() {
        if (nativeAdData != null){
            nativeAdData.pauseVideo();
        }
    }

    @Override
    public final void render() {

    }

    @Override
    public final void resumeVideo() {
        if (nativeAdData != null){
            nativeAdData.resumeVideo();
        }
    }

    @Override
    public final void setAdLogoParams(FrameLayout.LayoutParams params) {
        adLogoParams = params;
    }

    @Override
    public final void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
        // A null callback is ignored, and any earlier callback is kept.
        if (dislikeInteractionCallback != null) {
            this.dislikeCallback = dislikeInteractionCallback;
        }
    }

    @Override
    public final void setDownloadListener(AppDownloadListener listener) {
        if (listener != null) {
            this.downloadListener = listener;
        }

    }

    @Override
    public final void setInteractionListener(NativeAdInteractionListener listener) {
        if (listener != null) {
            this.interactionListener = listener;
        }
    }

    @Override
    public final void setMediaListener(NativeADMediaListener listener) {
        if (listener != null) {
            this.mediaListener = listener;
        }
    }

    @Override
    public final void setMediaViewOption(WMVideoOption videoOption) {
        // Unlike the listener setters, this accepts null, which restores the all-true video
        // defaults at the next bindMediaView.
        mediaViewOption = videoOption;
    }

    @Override
    public final void startVideo() {
        if (nativeAdData != null){
            nativeAdData.startVideo();
        }
    }

    @Override
    public final void stopVideo() {
        if (nativeAdData != null) {
            nativeAdData.stopVideo();
        }
    }

}
