/*
 * Stand-in for the GDT (Tencent) ad SDK: a banner, itself the view to show. loadAD answers later
 * (no ad for an empty placement id); on screen it reports its exposure, a tap is a click (which
 * starts the app's download) and its "关闭" (close) control removes it.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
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
 * Shows a yellow block with a close label rather than a fetched banner. loadAD only checks that
 * the placement id is non-empty and then reports success, whereas the real banner requests an ad
 * from the server. The token constructor drops its token, and win or loss notifications are only
 * kept in lastBidResult.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String placementId;
    private final UnifiedBannerADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    Map<String, Object> lastBidResult;

    public UnifiedBannerView(final Activity activity, final String placementId, final UnifiedBannerADListener listener) {
        super(activity);
        this.placementId = placementId;
        this.listener = listener;
        setBackgroundColor(Color.rgb(250, 210, 60));
        setMinimumHeight(150);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
                AppDownload.start(activity, placementId, downloadConfirmListener);
            }
        });
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(UnifiedBannerView.this);
                listener.onADClosed();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public UnifiedBannerView(Activity activity, String placementId, UnifiedBannerADListener listener, String token) {
        this(activity, placementId, listener);
    }

    public void loadAD() {
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "placement id is empty, 详细码：400101"));
                } else {
                    listener.onADReceive();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure();
    }

    public int getECPM() {
        return GDTAdSdk.price(placementId);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void sendWinNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public void sendLossNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public void destroy() {
        removeAllViews();
    }
}
