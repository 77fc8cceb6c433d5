/*
 * Stand-in for the Pangle (CSJ) ad SDK: a splash ad. Shown, it puts its view into the container
 * and reports the show later (the listener may be set after showSplashView); a tap is a click,
 * "跳过" (skip) or five seconds close it. With a click-eye listener the closing splash first
 * offers its view as the click-eye: a tap on it then is the eye's click and "跳过" its close.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CSJSplashAd extends TTBaseAd {
    static final long SHOW_TIME = 5000;

    private final Context context;
    private SplashAdListener listener;
    private SplashClickEyeListener clickEyeListener;
    private FrameLayout view;
    private boolean eye;
    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            closeSplash();
        }
    };

    CSJSplashAd(AdSlot slot, Context context) {
        super(slot);
        this.context = context;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        this.clickEyeListener = listener;
    }

    /**
     * Empty here, so the listener never hears of a download; the SDK reports download progress to
     * it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * This stays null until showSplashView builds the view, whereas the SDK's splash view is ready
     * once the ad has rendered.
     */
    public View getSplashView() {
        return view;
    }

    public void showSplashView(ViewGroup container) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(20, 20, 220));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eye) {
                    clickEyeListener.onSplashClickEyeClick();
                } else if (listener != null) {
                    listener.onSplashAdClick(CSJSplashAd.this);
                }
            }
        });
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TTAdSdk.MAIN.removeCallbacks(close);
                if (eye) {
                    eye = false;
                    if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                    clickEyeListener.onSplashClickEyeClose();
                } else {
                    closeSplash();
                }
            }
        });
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
            }
        });
        TTAdSdk.MAIN.postDelayed(close, SHOW_TIME);
    }

    private void closeSplash() {
        if (clickEyeListener != null) {
            eye = true;
            clickEyeListener.onSplashClickEyeReadyToShow(this);
        }
        // A skip and the countdown's end both report close type 1 here, while the SDK tells them
        // apart by the close type.
        if (listener != null) listener.onSplashAdClose(this, 1);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }
}
