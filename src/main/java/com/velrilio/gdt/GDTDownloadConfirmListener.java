/*
 * Shows a DownloadConfirmDialog for the SDK's download confirmation request, and relabels its
 * confirm button when bit 0x100 of scenes is set.
 */
package com.velrilio.gdt;

import android.app.Activity;

import com.czhj.sdk.logger.SigmobLog;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

public final class GDTDownloadConfirmListener implements DownloadConfirmListener {
    @Override
    public final void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
        try {
            DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity, infoUrl, callBack);
            if ((scenes & 0x100) != 0) {
                dialog.confirmView.setText("立即安装");
            }
            dialog.show();
        } catch (Throwable e) {
            SigmobLog.e(" show DownloadApkConfirmDialogWebView fail", e);
        }
    }
}
