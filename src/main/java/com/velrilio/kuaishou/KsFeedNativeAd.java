/*
 * Wraps a Kuaishou feed ad as a WindMill express native ad that is not draw-style. The constructor
 * attaches a FeedAdInteractionListener to the SDK ad. That listener reads interactionListener and
 * dislikeCallback from this object at event time, so both can be set after construction. Render
 * reports success with the SDK's feed view; the media, download, binding and logo members do
 * nothing or return empty values.
 */
package com.velrilio.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFeedAd;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.List;

public final class KsFeedNativeAd extends WMNativeAdData {


    public final WMCustomNativeAdapter adapter;
    public final KsFeedAd feedAd;
    public final Context context;


    public NativeAdInteractionListener interactionListener;
    public DislikeInteractionCallback dislikeCallback;


    public KsFeedNativeAd(Context context, KsFeedAd ksFeedAd, WMCustomNativeAdapter adapter) {
        this.context = context;
        this.feedAd = ksFeedAd;
        this.adapter = adapter;
        // ksFeedAd is dereferenced here, so it must be non-null.
        feedAd.setAdInteractionListener(new FeedAdInteractionListener(this, adapter));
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
        if (feedAd != null) {
            // Uses the same mapping as the draw ad: material type 1 gives 4, and 2 and 3 pass
            // through. Any other value, or a null ad, gives 0.
            if (feedAd.getMaterialType() == 2) {
                return 2;
            } else if (feedAd.getMaterialType() == 3) {
                return 3;
            } else if (feedAd.getMaterialType() == 1) {
                return 4;
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public int getInteractionType() {
        if (feedAd != null) {
            // Types 1 and 2 pass through unchanged; any other value gives 0.
            switch (feedAd.getInteractionType()) {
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
    public void render() {
        // Success is reported only when the listener, the feed ad and the adapter all exist.
        // Otherwise nothing is reported.
        if (interactionListener != null) {
            if (feedAd != null) {
                if (adapter != null) {
                    // getExpressAdView calls getFeedView again on each call, using the
                    // constructor's context. The size is read straight from that view, so it is
                    // 0x0 before layout.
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
        if (feedAd != null) {
            return feedAd.getFeedView(context);
        }
        return null;
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener interactionListener) {
        // A null argument is ignored, so any earlier listener is kept.
        if (interactionListener != null) {
            this.interactionListener = interactionListener;
        }
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        // The activity is not used. A null callback leaves the earlier one in place; the stored
        // callback receives dislikes from FeedAdInteractionListener.
        if (callback != null)
            this.dislikeCallback = callback;
    }

    @Override
    public void setDownloadListener(AppDownloadListener downloadListener) {

    }

    @Override
    public void setMediaListener(NativeADMediaListener mediaListener) {

    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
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
    public Object getOriginNativeAdData() {
        return feedAd;
    }

    @Override
    public int getNetworkId() {
        // Returns the adapter's channel id, or 0 when there is no adapter.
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
