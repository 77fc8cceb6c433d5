/*
 * Stand-in for the GDT (Tencent) ad SDK: the download a click on an app ad starts, opening the
 * app's address. With a confirmation listener the user is asked first; a cancel starts nothing.
 */
package com.qq.e.comm.compliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppDownload {
    private AppDownload() {
    }

    public static void start(final Context context, String placementId, DownloadConfirmListener confirm) {
        final String appUrl = "https://apps.example/" + placementId + ".apk";
        DownloadConfirmCallBack download = new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onCancel() {
            }
        };
        if (confirm != null && context instanceof Activity) {
            confirm.onDownloadConfirm((Activity) context, 0, appUrl, download);
        } else {
            download.onConfirm();
        }
    }
}
