/*
 * Stand-in for the Pangle (CSJ) ad SDK: a self-rendered native ad. Registered views report the
 * show once the container is on screen, a click on a click view and on a creative view.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Title, description and button text are fixed strings built from the slot's code id and index,
 * not the served ad's material as in the Pangle SDK, and getAdView gives a plain blue View that
 * plays no video.
 */
public class TTNativeAd extends TTBaseAd {
    final int index;
    final Context context;
    private View adView;

    TTNativeAd(AdSlot slot, int index, Context context) {
        super(slot);
        this.index = index;
        this.context = context;
    }

    public String getTitle() {
        return "Ad " + slot.codeId + "-" + index;
    }

    public String getDescription() {
        return "An ad of " + slot.codeId;
    }

    public String getButtonText() {
        return "查看";
    }

    /** 5: a video ad. */
    public int getImageMode() {
        return 5;
    }

    public int getInteractionType() {
        return 0;
    }

    public View getAdView() {
        if (adView == null) {
            adView = new View(context);
            adView.setBackgroundColor(Color.rgb(20, 20, 220));
        }
        return adView;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTNativeAd.this);
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTNativeAd.this);
                }
            });
        }
        TTAdScreen.whenOnScreen(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTNativeAd.this);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
