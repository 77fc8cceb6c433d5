/*
 * Stand-in for the TapTap ad SDK: a loaded splash ad. Its view holds the ad and a "Skip" button;
 * the skip reports onAdSkip, and five seconds after the view is taken the time is over
 * (onAdTimeOver). Win and loss notifications are kept.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a blue splash view with a Skip button; taking the view schedules onAdTimeOver on the main
 * handler after five seconds, and Skip or dispose cancels it, dispose also dropping the listener.
 * The reported bid price is spaceId modulo 1000.
 */
public class TapSplashAd {
    static final long SHOW_TIME = 5000;

    final AdRequest request;
    Map<String, Object> lastBidResult;
    private AdInteractionListener listener;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onAdTimeOver();
        }
    };

    TapSplashAd(AdRequest request) {
        this.request = request;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("bid_price", request.spaceId % 1000);
        return info;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView(Activity activity) {
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.rgb(20, 110, 200));
        TextView skip = new TextView(activity);
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TapAdNative.MAIN.removeCallbacks(timeOver);
                if (listener != null) listener.onAdSkip();
            }
        });
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        TapAdNative.MAIN.postDelayed(timeOver, SHOW_TIME);
        return view;
    }

    public void dispose() {
        TapAdNative.MAIN.removeCallbacks(timeOver);
        listener = null;
    }

    public void sendWinNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public void sendLossNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public interface AdInteractionListener {
        void onAdTimeOver();

        void onAdSkip();
    }
}
