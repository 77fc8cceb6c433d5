/*
 * Stand-in for the Kuaishou ad SDK: an express feed ad, which draws itself. Its view reports the
 * show once on screen; a tap is a click and its "不感兴趣" (not interested) control the dislike.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The feed view is a plain orange block titled from the scene's position id, not the served ad's
 * material as in the Kuaishou SDK, and the download-tips callbacks are never called.
 */
public class KsFeedAd extends KsAd {
    final int index;
    private AdInteractionListener listener;
    private View view;

    KsFeedAd(KsScene scene, int index) {
        super(scene);
        this.index = index;
    }

    public int getMaterialType() {
        return 2;
    }

    public int getInteractionType() {
        return 0;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            FrameLayout feed = new FrameLayout(context);
            feed.setBackgroundColor(Color.rgb(250, 150, 30));
            TextView title = new TextView(context);
            title.setText("Ad " + scene.posId + "-" + index);
            feed.addView(title);
            feed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked();
                }
            });
            TextView dislike = new TextView(context);
            dislike.setText("不感兴趣");
            dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDislikeClicked();
                }
            });
            feed.addView(dislike, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            KsExposure.whenOnScreen(feed, new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                }
            });
            view = feed;
        }
        return view;
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
