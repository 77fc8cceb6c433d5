/*
 * Stand-in for the TapTap ad SDK: shows a full-screen ad as a dialog over the activity, with the
 * ad's view (a click on it is the ad's click) and a "Close" control.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class FullScreenAd {
    private FullScreenAd() {
    }

    static Dialog show(Activity activity, int color, final Runnable onClick, final Runnable onClose) {
        if (activity == null) {
            throw new IllegalArgumentException("a full-screen ad needs an activity");
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(color);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        TextView close = new TextView(activity);
        close.setText("Close");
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
        return dialog;
    }
}
