/*
 * Stand-in for the Sigmob ad SDK: one loaded native ad, an image ad named after its placement.
 * Bound to the app's views, it reports its exposure once the view is on screen, a click on a
 * click view or creative view, and a tap on the close view as the dislike. Its media view is a
 * plain coloured view.
 */
package com.sigmob.windad.natives;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WindNativeAdData {
    private final String placementId;
    private final int index;
    private DislikeInteractionCallback dislikeCallback;
    private boolean destroyed;

    WindNativeAdData(String placementId, int index) {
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

    public String getCTAText() {
        return "Open";
    }

    public Bitmap getAdLogo() {
        return null;
    }

    /** 2: an image ad. */
    public int getAdPatternType() {
        return 2;
    }

    public List<SigImage> getImageList() {
        return Collections.singletonList(new SigImage("", 640, 320));
    }

    public AdAppInfo getAdAppInfo() {
        return new AdAppInfo("App " + placementId);
    }

    /**
     * This stub only colours each view and ignores defaultImageId; the SDK loads the ad's images
     * into the views it is given.
     */
    public void bindImageViews(List<ImageView> imageViews, int defaultImageId) {
        for (ImageView view : imageViews) {
            view.setBackgroundColor(Color.rgb(40, 160, 160));
        }
    }

    public void bindMediaViewWithoutAppInfo(ViewGroup container, NativeADMediaListener listener) {
        View media = new View(container.getContext());
        media.setBackgroundColor(Color.rgb(40, 160, 160));
        container.addView(media);
    }

    public void bindViewForInteraction(View view, List<View> clickViews, List<View> creativeViews, View closeView,
                                       final NativeADEventListener listener) {
        List<View> all = new ArrayList<>(clickViews);
        all.addAll(creativeViews);
        for (View clickable : all) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!destroyed) listener.onAdClicked();
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dislikeCallback != null) dislikeCallback.onSelected(0, "close", true);
                }
            });
        }
        final Runnable exposed = new Runnable() {
            @Override
            public void run() {
                if (!destroyed) listener.onAdExposed();
            }
        };
        if (view.isAttachedToWindow()) {
            WindAdSdk.MAIN.post(exposed);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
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

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /**
     * The four video controls do nothing in this stub, whose every ad is an image ad; in the SDK
     * they drive the playback of a video ad.
     */
    public void startVideo() {
    }

    public void stopVideo() {
    }

    public void resumeVideo() {
    }

    public void pauseVideo() {
    }

    public void destroy() {
        destroyed = true;
    }

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(WindAdError error);
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
