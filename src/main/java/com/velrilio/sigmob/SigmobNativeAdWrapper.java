/*
 * Adapts one loaded WindNativeAdData into the WMNativeAdData shape the mediation layer uses,
 * forwarding binding, video control, asset reads and teardown to the wrapped object. Every
 * forwarding method checks adData for null first and then does nothing or returns an empty string,
 * null or zero, so a wrapper built around null stays inert instead of throwing. Listeners supplied
 * by the caller are kept in public fields, and bindMediaView and bindViewForInteraction each
 * create a new SDK listener object that receives this wrapper. connectAdToView ties a
 * caller-supplied renderer to a container, using the pattern type computed here.
 */
package com.velrilio.sigmob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.natives.AdAppInfo;
import com.sigmob.windad.natives.WindNativeAdData;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.sdk.natives.WMNativePrivacyInfo;

import java.util.ArrayList;
import java.util.List;

public final class SigmobNativeAdWrapper extends WMNativeAdData {

    /**
     * The SDK ad object every call delegates to; it may be null, and then every delegating method
     * falls back to a default value.
     */
    public final WindNativeAdData adData;

    /**
     * Set only through setInteractionListener, which ignores null, and cleared by destroy.
     */
    public NativeAdInteractionListener interactionListener;

    /**
     * Fixed at construction and returned unchanged by getNetworkId; it is not derived from any
     * adapter.
     */
    public final int networkId;
    /**
     * Set only through setMediaListener, which ignores null; destroy leaves it in place.
     */
    public NativeADMediaListener mediaListener;


    public SigmobNativeAdWrapper(WindNativeAdData adData, int networkId) {
        this.networkId = networkId;
        this.adData = adData;
    }

    @Override
    public void bindMediaView(Context context, ViewGroup container) {
        if (adData != null) {
            // Binds the media view without the SDK's app-info panel; a new listener wrapping this
            // object is created on every call.
            adData.bindMediaViewWithoutAppInfo(container, new SigNativeMediaListener(this));
        }
    }

    @Override
    public void render() {
    }

    @Override
    public void bindViewForInteraction(Context context, View clickView, List<View> clickViewList, List<View> otherViewList, View closeView) {
        if (adData != null) {
            // Registers the click, other and close views with the SDK; each call passes a fresh
            // event listener bound to this wrapper.
            adData.bindViewForInteraction(clickView, clickViewList, otherViewList, closeView, new SigNativeEventListener(this));
        }
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }


    @Override
    public View getExpressAdView() {
        return null;
    }

    @Override
    public int getAdPatternType() {
        // Maps the SDK pattern code onto the mediation code: 1 becomes 4, 2 and 3 pass through
        // unchanged, and any other value or a null adData becomes 0; for example an SDK value of 1
        // makes connectAdToView ask the renderer for layout 4.
        if (adData != null) {
            int adPatternType = adData.getAdPatternType();
            if (adPatternType == 1) {
                return 4;
            } else if (adPatternType == 2) {
                return 2;
            } else if (adPatternType == 3) {
                return 3;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public void startVideo() {
        if (adData != null) {
            adData.startVideo();
        }
    }

    @Override
    public void stopVideo() {
        if (adData != null) {
            adData.stopVideo();
        }
    }

    @Override
    public void resumeVideo() {
        if (adData != null) {
            adData.resumeVideo();
        }
    }

    @Override
    public void pauseVideo() {
        if (adData != null) {
            adData.pauseVideo();
        }
    }


    @Override
    public AppInfo getAppInfo() {
        if (adData != null) {
            AdAppInfo adAppInfo = adData.getAdAppInfo();
            if (adAppInfo != null) {
                    // Copies the SDK app details into a privacy-info object, always passing an
                    // empty string in the fourth position; null is returned when either adData or
                    // its app info is missing.
                    return new WMNativePrivacyInfo(
                            adAppInfo.getAppName(),
                            adAppInfo.getVersionName(),
                            adAppInfo.getAppSize(),
                            "",
                            adAppInfo.getAuthorName(),
                            adAppInfo.getPrivacyAgreementUrl(),
                            adAppInfo.getPermissions(),
                            adAppInfo.getPermissionsUrl(),
                            adAppInfo.getDescriptionUrl()
                    );
            }
        }
        return null;
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeCallback) {
        if (adData != null) {
            // Wraps the caller's callback so SDK dislike events are relayed; the callback is
            // passed on as given, even when null.
            adData.setDislikeInteractionCallback(activity, new SigDislikeCallback(dislikeCallback));
        }
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener interactionListener) {
        // A null argument keeps the previously set listener instead of clearing it.
        if (interactionListener != null) {
            this.interactionListener = interactionListener;
        }
    }

    @Override
    public void setDownloadListener(AppDownloadListener downloadListener) {

    }

    @Override
    public void setMediaListener(NativeADMediaListener mediaListener) {
        if (mediaListener != null) {
            this.mediaListener = mediaListener;
        }
    }

    @Override
    public String getTitle() {
        if (adData != null) {
            return adData.getTitle();
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (adData != null) {
            return adData.getDesc();
        }
        return "";
    }

    @Override
    public List<WMImage> getImageList() {
        if (adData != null) {
            List<SigImage> imageList = adData.getImageList();
            if (imageList != null && imageList.size() > 0) {
                // Builds a new list on each call and skips null SDK images, so it can be shorter
                // than the SDK list; an absent or empty SDK list gives null, not an empty list.
                ArrayList<WMImage> list = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    SigImage nativeImage = imageList.get(i);
                    if (nativeImage != null) {
                        list.add(new SigWMImage(nativeImage));
                    }
                }
                return list;
            }
        }
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        if (adData != null) {
            List<SigImage> imageList = adData.getImageList();
            if (imageList != null && imageList.size() > 0) {
                // Keeps only entries whose URL is non-empty, so three images with one blank URL
                // yield two strings.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    SigImage nativeImage = imageList.get(i);
                    if (nativeImage != null && !TextUtils.isEmpty(nativeImage.getImageUrl())) {
                        list.add(nativeImage.getImageUrl());
                    }
                }
                return list;
            }
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (adData != null) {
            return adData.getIconUrl();
        }
        return "";
    }


    @Override
    public int getNetworkId() {
        return networkId;
    }

    @Override
    public String getCTAText() {
        // Falls back to a fixed label when adData is null or its CTA text is null or empty, so
        // this never returns an empty button text.
        if (adData != null && !TextUtils.isEmpty(adData.getCTAText())) {
            return adData.getCTAText();
        }
        return "获取详情";
    }

    @Override
    public Bitmap getAdLogo() {
        if (adData != null) {
            return adData.getAdLogo();
        }
        return null;
    }

    @Override
    public Object getOriginNativeAdData() {
        return adData;
    }


    @Override
    public void destroy() {
        if (adData != null) {
            // Releases the SDK object first and then drops the interaction listener; the media
            // listener and the adData reference stay set.
            adData.destroy();
        }
        if (interactionListener != null) {
            interactionListener = null;
        }
    }


    @Override
    public void bindImageViews(Context context, List<ImageView> imgList, int logoResId) {
        // isEmpty is called on imgList directly, so it must not be null; an empty list skips the
        // SDK call.
        if (adData != null && !imgList.isEmpty()) {
            adData.bindImageViews(imgList, logoResId);
        }
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }


    @Override
    public void connectAdToView(Activity act, WMNativeAdContainer container, WMNativeAdRender render) {
        if (render != null) {
            // The renderer builds a layout for the mapped pattern type and then fills it from this
            // ad; with a null render nothing happens, and with a null container the view is built
            // but never attached.
            View view = render.createView(act, getAdPatternType());
            render.renderAdView(view, this);
            if (container != null) {
                // Removing earlier children leaves only this ad view in the container, added at
                // full width and content height.
                container.removeAllViews();
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }


}
