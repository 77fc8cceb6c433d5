/*
 * Stand-in for the Pangle (CSJ) ad SDK: an express ad, which draws itself. render() reports the
 * render; on screen it reports the show; a tap is a click and its "不感兴趣" (not interested)
 * control the dislike.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the Pangle SDK, render never fails and posts onRenderSuccess with a width and height of 0
 * rather than the rendered size, and setDislikeCallback ignores its activity.
 */
public class TTNativeExpressAd extends TTBaseAd {
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(AdSlot slot, int index, Context context) {
        super(slot);
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(230, 60, 120));
        view.setMinimumHeight(200);
        TextView title = new TextView(context);
        title.setText("Ad " + slot.codeId + "-" + index);
        view.addView(title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(view, 0);
            }
        });
        TextView dislike = new TextView(context);
        dislike.setText("不感兴趣");
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeCallback != null) dislikeCallback.onSelected(0, "不感兴趣", false);
            }
        });
        view.addView(dislike, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        TTAdScreen.whenOnScreen(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow(view, 0);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRenderSuccess(view, 0, 0);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
