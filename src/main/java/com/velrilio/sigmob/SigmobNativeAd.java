/*
 * Wraps one loaded WindNativeAdData as a WMNativeAdData for the mediation layer, forwarding
 * binding, video control, asset reads and teardown to it. Each ad keeps the custom adapter that
 * loaded it, so NativeAdEventForwarder can report exposure, clicks and errors to both the app
 * listener and the adapter, and NativeAdMediaForwarder can relay video events. The forwarders are
 * created on each bind call and read interactionListener and mediaListener when events arrive, so
 * listeners may be set before or after binding. SigmobNativeLoadListener creates one instance for
 * each SDK ad in a load result.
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
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.sdk.natives.WMNativePrivacyInfo;

import java.util.ArrayList;
import java.util.List;

public final class SigmobNativeAd extends WMNativeAdData {

    /**
     * May be null; every delegating method then returns an empty string, null or zero without
     * calling into the SDK.
     */
    public final WindNativeAdData adData;

    /**
     * Used by the event forwarder for ad info and for show, click and error reports, and by
     * getNetworkId; a null adapter turns those reports off.
     */
    public final WMCustomNativeAdapter adapter;

    /**
     * Read by NativeAdEventForwarder when each event arrives; it is replaced only by a non-null
     * value and never cleared here.
     */
    public NativeAdInteractionListener interactionListener;

    /**
     * Read by NativeAdMediaForwarder for each video event; it is replaced only by a non-null
     * value.
     */
    public NativeADMediaListener mediaListener;


    public SigmobNativeAd(WMCustomNativeAdapter adapter, WindNativeAdData adData) {
        this.adapter = adapter;
        this.adData = adData;
    }

    @Override
    public void bindMediaView(Context context, ViewGroup container) {
        if (adData != null) {
            // Media events flow through a new NativeAdMediaForwarder into mediaListener; the SDK's
            // app-info panel is left out of the media view.
            adData.bindMediaViewWithoutAppInfo(container, new NativeAdMediaForwarder(this));
        }
    }

    @Override
    public void render() {
    }

    @Override
    public void bindViewForInteraction(Context context, View clickView, List<View> clickViewList, List<View> otherViewList, View closeView) {
        if (adData != null) {
            // Exposure, click, error and detail-page events from these views flow back through
            // NativeAdEventForwarder to the listener and the adapter.
            adData.bindViewForInteraction(clickView, clickViewList, otherViewList, closeView, new NativeAdEventForwarder(this));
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
        // Translates the SDK pattern code: 1 maps to 4, 2 and 3 stay the same, and anything else
        // or a missing adData gives 0; for example SDK code 2 yields 2 and code 5 yields 0.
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
                    // Returns null unless both adData and its app info exist; the fourth field is
                    // always an empty string.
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
            // The forwarder accepts a null dislikeCallback, so passing null simply discards the
            // events.
            adData.setDislikeInteractionCallback(activity, new DislikeCallbackForwarder(dislikeCallback));
        }
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener interactionListener) {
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
                // Creates a fresh list on each call and drops null entries; returns null rather
                // than an empty list when the SDK list is absent or empty.
                ArrayList<WMImage> list = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    SigImage nativeImage = imageList.get(i);
                    if (nativeImage != null) {
                        list.add(new SigmobImageWrapper(nativeImage));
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
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    SigImage nativeImage = imageList.get(i);
                    // Null entries and entries with a null or empty URL are skipped, so the result
                    // can be empty even when the SDK list was not.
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
        // The network id comes from the adapter's channel id, or is 0 when there is no adapter.
        if (adapter != null) {
            return adapter.getChannelId();
        }
        return 0;
    }

    @Override
    public String getCTAText() {
        // Returns an empty string when there is no adData or its CTA text is null or empty, so
        // this never returns null.
        if (adData != null && !TextUtils.isEmpty(adData.getCTAText())) {
            return adData.getCTAText();
        }
        return "";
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
            // Releases the SDK object only; the listeners and the adapter reference stay set.
            adData.destroy();
        }
    }


    @Override
    public void bindImageViews(Context context, List<ImageView> imgList, int logoResId) {
        // isEmpty is called on imgList directly, so it must not be null; an empty list skips
        // binding.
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
                // Removing earlier children leaves one ad view per container, added at full width
                // and content height.
                container.removeAllViews();
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }


}
