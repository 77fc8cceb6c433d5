/*
 * Wraps a Kuaishou draw ad as a WindMill native ad that is always express and always draw-style.
 * The constructor registers a DrawAdInteractionListener on the SDK ad. That listener reads
 * interactionListener and mediaListener from this object, so events reach whatever listeners are
 * set later. Rendering only reports success with the SDK's draw view; the text, image, binding and
 * logo members return empty values or do nothing.
 */
package com.velrilio.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsDrawAd;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.List;

public final class KsDrawNativeAd extends WMNativeAdData {

    public final KsDrawAd drawAd;
    public final WMCustomNativeAdapter adapter;
    public final Context context;
    public NativeAdInteractionListener interactionListener;
    public NativeADMediaListener mediaListener;

    public KsDrawNativeAd(Context context, KsDrawAd ksDrawAd, WMCustomNativeAdapter adapter) {
        this.context = context;
        this.drawAd = ksDrawAd;
        this.adapter = adapter;

        // ksDrawAd must be non-null, because it is dereferenced here during construction.
        KsDrawAd.AdInteractionListener adInteractionListener = new DrawAdInteractionListener(this, adapter);
        drawAd.setAdInteractionListener(adInteractionListener);
    }

    @Override
    public String getTitle() {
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
    public int getAdPatternType() {
        // 快手素材类型映射为 WindMill 的广告样式
        if (drawAd != null) {
            // Maps material type to pattern: 2 stays 2, 3 stays 3, and 1 becomes 4. Any other
            // value, or a null ad, gives 0.
            if (drawAd.getMaterialType() == 2) {
                return 2;
            } else if (drawAd.getMaterialType() == 3) {
                return 3;
            } else if (drawAd.getMaterialType() == 1) {
                return 4;
            } else {
                return 0;
            }
        }
        return 0;

    }

    @Override
    public int getInteractionType() {
        if (drawAd != null) {
            // Interaction types 1 and 2 pass through unchanged; any other value, or a null ad,
            // becomes 0.
            switch (drawAd.getInteractionType()) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                default:
                    return 0;
            }
        }
        return 0;
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    @Override
    public boolean isNativeDrawAd() {
        return true;
    }

    @Override
    public String getCTAText() {
        return "";
    }

    @Override
    public List getImageUrlList() {
        return null;
    }

    @Override
    public List getImageList() {
        return null;
    }

    @Override
    public void render() {
        // Success is reported only when a listener, the SDK ad and the adapter all exist.
        // Otherwise nothing happens, and no failure is reported either.
        if (interactionListener != null) {
            if (drawAd != null) {
                if (adapter != null) {
                    // getExpressAdView asks the SDK for a draw view on each call, using the stored
                    // context. A view that has not been laid out yet reports width and height 0.
                    View expressAdView = getExpressAdView();
                    if (expressAdView != null) {
                        interactionListener.onADRenderSuccess(adapter.getAdInFo(this), expressAdView, expressAdView.getWidth(), expressAdView.getHeight());
                    } else {
                        interactionListener.onADRenderSuccess(adapter.getAdInFo(this), null, 0, 0);
                    }
                }
            }
        }
    }

    @Override
    public View getExpressAdView() {
        if (drawAd != null) {
            return drawAd.getDrawView(context);
        }
        return null;
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener interactionListener) {
        // A null argument is ignored, so a listener that has been set cannot be cleared this way.
        if (interactionListener != null) {
            this.interactionListener = interactionListener;
        }
    }

    /**
     * Dislike callbacks are not kept for draw ads, so no dislike is reported for them.
     */
    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {

    }

    @Override
    public void setDownloadListener(AppDownloadListener downloadListener) {

    }

    @Override
    public void setMediaListener(NativeADMediaListener mediaListener) {
        // Follows the same null rule as the interaction listener.
        if (mediaListener != null) {
            this.mediaListener = mediaListener;
        }
    }

    @Override
    public Object getOriginNativeAdData() {
        return drawAd;
    }

    @Override
    public int getNetworkId() {
        // The network id is the adapter's channel id, or 0 when there is no adapter.
        return adapter != null ? adapter.getChannelId() : 0;
    }

    @Override
    public void bindMediaView(Context context, ViewGroup adContainer) {

    }

    @Override
    public void bindImageViews(Context context, List imageViews, int viewType) {

    }

    @Override
    public void bindViewForInteraction(Context context, View root, List creativeViewList, List clickViewList, View adLogo) {

    }

    @Override
    public void connectAdToView(Activity context, WMNativeAdContainer container, WMNativeAdRender render) {

    }



    @Override
    public Bitmap getAdLogo() {
        return null;
    }


    @Override
    public void destroy() {

    }
}
