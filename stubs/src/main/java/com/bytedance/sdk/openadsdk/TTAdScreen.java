/*
 * Stand-in for the Pangle (CSJ) ad SDK: a full-screen ad as a dialog over the activity. A tap on
 * the ad is a click; its "关闭" (close) control closes it.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class TTAdScreen {
    private TTAdScreen() {
    }

    static void show(Activity activity, final Runnable onClick, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(Color.rgb(30, 30, 30));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onClose.run();
            }
        });
        ad.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(ad);
        dialog.show();
    }

    /** Runs exposure once view is on screen. */
    static void whenOnScreen(View view, final Runnable exposure) {
        if (view.isAttachedToWindow()) {
            TTAdSdk.MAIN.post(exposure);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                exposure.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
