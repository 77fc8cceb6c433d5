/*
 * Stand-in for the TapTap ad SDK: a loaded banner. Its view reports its show when it goes on
 * screen and a click when tapped; its "Close" control reports the close.
 */
package com.tapsdk.tapad;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TapBannerAd {
    final AdRequest request;
    Map<String, Object> lastBidResult;
    private BannerInteractionListener listener;
    private final FrameLayout view;

    TapBannerAd(AdRequest request) {
        this.request = request;
        view = new FrameLayout(request.context);
        view.setBackgroundColor(Color.rgb(230, 200, 40));
        view.setMinimumHeight(150);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick();
            }
        });
        TextView close = new TextView(request.context);
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) view.getParent()).removeView(view);
                }
                if (listener != null) listener.onAdClose();
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setBannerInteractionListener(BannerInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        return view;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("bid_price", request.spaceId % 1000);
        return info;
    }

    public void dispose() {
        listener = null;
    }

    /**
     * This stub only keeps the info in lastBidResult, as does the loss notice below; the SDK sends
     * the bid result on to its ad server.
     */
    public void sendWinNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public void sendLossNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public interface BannerInteractionListener {
        void onAdClose();

        void onAdShow();

        void onAdClick();

        void onDownloadClick();
    }
}
