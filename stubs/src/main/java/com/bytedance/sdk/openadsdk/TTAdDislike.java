/*
 * Stand-in for the Pangle (CSJ) ad SDK: the dislike dialog of an ad. Shown, it offers one reason,
 * "不感兴趣" (not interested); choosing it reports the selection, closing the dialog the cancel.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class TTAdDislike {
    private final Activity activity;
    private DislikeInteractionCallback callback;

    TTAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        final Dialog dialog = new Dialog(activity);
        final TextView reason = new TextView(activity);
        // The stub offers one fixed reason and always reports enforce as false; the SDK's dialog
        // lists the reasons that come with the ad.
        reason.setText("不感兴趣");
        final boolean[] selected = {false};
        reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected[0] = true;
                dialog.dismiss();
                if (callback != null) callback.onSelected(0, "不感兴趣", false);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!selected[0] && callback != null) callback.onCancel();
            }
        });
        dialog.setContentView(reason);
        dialog.show();
        if (callback != null) callback.onShow();
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
