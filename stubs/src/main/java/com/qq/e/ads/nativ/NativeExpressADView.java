/*
 * Stand-in for the GDT (Tencent) ad SDK: an express native ad, itself the view to show. render()
 * draws it and reports the render; on screen it reports its exposure, a tap is a click (which
 * starts the app's download) and its "不感兴趣" (not interested) control closes it.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.AppDownload;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.Map;

/**
 * Renders nothing served: render() adds a colored background and a close label, then always
 * reports success. onRenderFail and onADLeftApplication are never called, exposure is reported on
 * every attach to a window, and win or loss notifications are only kept in lastBidResult.
 */
public class NativeExpressADView extends FrameLayout {
    private final String placementId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    Map<String, Object> lastBidResult;

    NativeExpressADView(final Context context, final String placementId, int index, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.placementId = placementId;
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
                AppDownload.start(context, placementId, downloadConfirmListener);
            }
        });
        TextView title = new TextView(context);
        title.setText("Ad " + placementId + "-" + index);
        addView(title);
    }

    public void render() {
        setBackgroundColor(Color.rgb(230, 120, 40));
        setMinimumHeight(200);
        TextView close = new TextView(getContext());
        close.setText("不感兴趣");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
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
