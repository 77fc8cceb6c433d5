/*
 * Stand-in for the GDT (Tencent) ad SDK: one self-rendered native ad, an image ad named after its
 * placement. Bound to a container, it reports its exposure once the container is on screen and a
 * click on a click or creative view; a bound media view gets a plain coloured view.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A native ad with fixed content. The real SDK reports the ad's own pattern type, title and media,
 * while this stub always reports an image ad (pattern 1) with empty image URLs.
 */
public class NativeUnifiedADData {
    private final String placementId;
    private final int index;
    private NativeADEventListener eventListener;
    private boolean destroyed;
    Integer bidEcpm;
    Map<String, Object> lastBidResult;

    NativeUnifiedADData(String placementId, int index) {
        this.placementId = placementId;
        this.index = index;
    }

    public String getTitle() {
        return "Ad " + placementId + "-" + index;
    }

    public String getDesc() {
        return "An ad of " + placementId;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    /** 1: an image ad. */
    public int getAdPatternType() {
        return 1;
    }

    public boolean isAppAd() {
        return false;
    }

    public boolean isWeChatCanvasAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public CustomizeVideo getCustomizeVideo() {
        return null;
    }

    public int getECPM() {
        return GDTAdSdk.price(placementId);
    }

    public void setBidECPM(int price) {
        bidEcpm = price;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, final NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> creativeViews) {
        List<View> all = new ArrayList<>(clickViews);
        if (creativeViews != null) all.addAll(creativeViews);
        for (View view : all) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!destroyed && eventListener != null) eventListener.onADClicked();
                }
            });
        }
        final Runnable exposed = new Runnable() {
            @Override
            public void run() {
                if (!destroyed && eventListener != null) eventListener.onADExposed();
            }
        };
        if (container.isAttachedToWindow()) {
            GDTAdSdk.MAIN.post(exposed);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    exposed.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void bindImageViews(List<ImageView> imageViews, int defaultImageId) {
        for (ImageView view : imageViews) {
            // This stub only colours the views, while the real SDK loads the ad's images into
            // them.
            view.setBackgroundColor(Color.rgb(90, 150, 230));
        }
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        if (mediaView != null) {
            View video = new View(mediaView.getContext());
            video.setBackgroundColor(Color.rgb(90, 150, 230));
            mediaView.addView(video);
        }
    }

    /**
     * Empty in this stub, as are pauseVideo, resumeVideo and stopVideo; the real SDK controls the
     * ad's video playback in the media view.
     */
    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void stopVideo() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }

    public void sendWinNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public void sendLossNotification(Map<String, Object> info) {
        lastBidResult = info;
    }
}
