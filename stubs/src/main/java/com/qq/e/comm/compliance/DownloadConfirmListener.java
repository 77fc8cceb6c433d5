/*
 * Stand-in for the GDT (Tencent) ad SDK: the app's confirmation of an app download that a click
 * on an app ad starts. scenes 0x100 means the app is already downloaded and only installs.
 */
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
