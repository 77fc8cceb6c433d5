/*
 * Stand-in for the GDT (Tencent) ad SDK: the user's answer to a download confirmation.
 */
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
