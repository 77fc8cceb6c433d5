/*
 * Asks the user to confirm the app download that a click on a GDT app ad starts. Built in code:
 * the app's information address, a confirm view (text set by the caller for an install) and a
 * close view; confirm and close reach the SDK's callback once and dismiss the dialog.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

public class DownloadConfirmDialog extends Dialog {
    public final TextView confirmView;
    public final TextView closeView;

    public DownloadConfirmDialog(Activity activity, String infoUrl, final DownloadConfirmCallBack callBack) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        closeView = new TextView(activity);
        closeView.setText("取消");
        closeView.setGravity(Gravity.END);
        closeView.setTextColor(Color.DKGRAY);
        TextView content = new TextView(activity);
        content.setText(infoUrl);
        content.setTextColor(Color.BLACK);
        confirmView = new TextView(activity);
        confirmView.setText("立即下载");
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundColor(Color.rgb(30, 120, 230));
        root.addView(closeView);
        root.addView(content);
        root.addView(confirmView);
        setContentView(root);
        setCancelable(false);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.onConfirm();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.onCancel();
            }
        });
    }
}
