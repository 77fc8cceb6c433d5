/*
 * Stand-in for the Kuaishou ad SDK: a splash ad. Its view reports the show once on screen; a tap
 * is a click, "跳过" (skip) skips it, and five seconds after the show it ends by itself.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a plain colored frame with a skip label instead of a served creative. onAdShowError and
 * the download-tips callbacks are never called, and detaching the view does not cancel the timed
 * end.
 */
public class KsSplashScreenAd extends KsAd {
    static final long SHOW_TIME = 5000;

    KsSplashScreenAd(KsScene scene) {
        super(scene);
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                listener.onAdShowEnd();
            }
        };
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(250, 80, 30));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KsAdSDK.MAIN.removeCallbacks(end);
                listener.onSkippedAd();
            }
        });
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShowStart();
                KsAdSDK.MAIN.postDelayed(end, SHOW_TIME);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdShowStart();

        void onAdClicked();

        void onAdShowEnd();

        void onAdShowError(int code, String message);

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
