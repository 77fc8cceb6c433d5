/*
 * Stand-in for the TapTap ad SDK: a loaded feed ad, a video ad named after its space id. Its ad
 * view is a plain coloured view. Registered for interaction, it reports its show once the
 * container is on screen, a click on a click view as onAdClicked and on a creative view as
 * onAdCreativeClick.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.model.entities.ImageInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TapFeedAd {
    final AdRequest request;
    final int index;
    Map<String, Object> lastBidResult;
    TapAppDownloadListener downloadListener;
    private View adView;
    private boolean disposed;

    TapFeedAd(AdRequest request, int index) {
        this.request = request;
        this.index = index;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("bid_price", request.spaceId % 1000);
        return info;
    }

    public String getTitle() {
        return "Ad " + request.spaceId + "-" + index;
    }

    public String getDescription() {
        return "An ad of space " + request.spaceId;
    }

    public String getIconUrl() {
        return "";
    }

    /** 2: a video ad. */
    public int getImageMode() {
        return 2;
    }

    public List<ImageInfo> getImageInfoList() {
        return Collections.emptyList();
    }

    public ComplianceInfo getComplianceInfo() {
        return new ComplianceInfo("App " + request.spaceId);
    }

    public View getAdView() {
        if (adView == null && request.context != null) {
            adView = new View(request.context);
            adView.setBackgroundColor(Color.rgb(20, 140, 90));
            adView.setMinimumHeight(200);
        }
        return adView;
    }

    public void registerViewForInteraction(Activity activity, final ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, Map<String, Object> extra, Object option, final AdInteractionListener listener) {
        for (final View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!disposed) listener.onAdClicked(v, TapFeedAd.this);
                }
            });
        }
        for (final View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!disposed) listener.onAdCreativeClick(v, TapFeedAd.this);
                }
            });
        }
        final Runnable shown = new Runnable() {
            @Override
            public void run() {
                if (!disposed) listener.onAdShow(TapFeedAd.this);
            }
        };
        if (container.isAttachedToWindow()) {
            TapAdNative.MAIN.post(shown);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    shown.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void setDownloadListener(TapAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void startVideoPlay() {
    }

    public void stopVideoPlay() {
    }

    public void dispose() {
        disposed = true;
    }

    /**
     * As in the banner, this stub only stores the info in lastBidResult for both notices, where
     * the SDK reports the bid result to its server.
     */
    public void sendWinNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public void sendLossNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TapFeedAd ad);

        void onAdCreativeClick(View view, TapFeedAd ad);

        void onAdShow(TapFeedAd ad);
    }
}
