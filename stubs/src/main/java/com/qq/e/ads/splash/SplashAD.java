/*
 * Stand-in for the GDT (Tencent) ad SDK: a splash ad of an app. fetchAdOnly answers later: an
 * empty placement id gets no ad; else it is loaded, valid for 30 minutes. Shown, it puts its view
 * into the container and reports present and exposure; a tap is a click (which starts the app's
 * download); "跳过" (skip) or five seconds end it (dismissed).
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.AppDownload;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * A splash ad drawn as a plain coloured view with a skip label. Unlike the real SDK, it never
 * calls onADTick while counting down, and it ignores fetchDelay.
 */
public class SplashAD {
    static final long VALID_TIME = 30 * 60 * 1000L;
    static final long SHOW_TIME = 5000;

    private final Context context;
    private final String placementId;
    private final SplashADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    Integer bidEcpm;
    Map<String, Object> lastBidResult;
    /** The bid server's response a server-side bid loads from, or null. */
    String token;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            listener.onADDismissed();
        }
    };

    public SplashAD(Context context, String placementId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public SplashAD(Context context, String placementId, SplashADListener listener, int fetchDelay, String token) {
        this(context, placementId, listener, fetchDelay);
        this.token = token;
    }

    public void fetchAdOnly() {
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "placement id is empty, 详细码：400101"));
                } else if (token != null && token.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "empty bid response, 详细码：400102"));
                } else {
                    listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_TIME);
                }
            }
        });
    }

    public int getECPM() {
        return GDTAdSdk.price(placementId);
    }

    public void setBidECPM(int price) {
        bidEcpm = price;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void showAd(ViewGroup container) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(10, 90, 200));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
                // In this stub every click starts an app download, while the real SDK does so only
                // for ads that advertise an app.
                AppDownload.start(context, placementId, downloadConfirmListener);
            }
        });
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GDTAdSdk.MAIN.removeCallbacks(dismiss);
                listener.onADDismissed();
            }
        });
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        GDTAdSdk.MAIN.postDelayed(dismiss, SHOW_TIME);
    }

    public void sendWinNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public void sendLossNotification(Map<String, Object> info) {
        lastBidResult = info;
    }
}
