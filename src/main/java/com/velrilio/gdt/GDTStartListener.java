/*
 * Relays the GDT SDK start result to the proxy it was built with. Success calls callInitSuccess,
 * and failure calls callInitFail with the adapter load error code and the exception message.
 */
package com.velrilio.gdt;

import com.czhj.sdk.logger.SigmobLog;
import com.qq.e.comm.managers.GDTAdSdk;
import com.velrilio.sdk.WindMillError;

public final class GDTStartListener implements GDTAdSdk.OnStartListener {

    public final GDTAdapterProxy proxy;

    public GDTStartListener(GDTAdapterProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void onStartFailed(Exception e) {
        SigmobLog.i(proxy.getClass().getSimpleName() + " onStartFailed:" + e.getMessage());
        proxy.callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
    }

    @Override
    public final void onStartSuccess() {
        SigmobLog.i(proxy.getClass().getSimpleName() + " onStartSuccess");
        proxy.callInitSuccess();
    }
}
