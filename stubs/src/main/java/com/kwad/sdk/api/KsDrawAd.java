/*
 * Stand-in for the Kuaishou ad SDK: an express draw (full-screen video feed) ad, which draws
 * itself. On screen it reports the show and the video start; a tap is a click.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The draw view plays no video, unlike the Kuaishou SDK's: on first attach it reports onAdShow and
 * onVideoPlayStart together, and the pause, resume, end and error callbacks are never called.
 */
public class KsDrawAd extends KsAd {
    final int index;
    private AdInteractionListener listener;
    private View view;

    KsDrawAd(KsScene scene, int index) {
        super(scene);
        this.index = index;
    }

    public int getMaterialType() {
        return 1;
    }

    public int getInteractionType() {
        return 0;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (view == null) {
            FrameLayout draw = new FrameLayout(context);
            draw.setBackgroundColor(Color.rgb(120, 60, 220));
            TextView title = new TextView(context);
            title.setText("Ad " + scene.posId + "-" + index);
            draw.addView(title);
            draw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked();
                }
            });
            KsExposure.whenOnScreen(draw, new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
            });
            view = draw;
        }
        return view;
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
