/*
 * Relays the outcome of Kuaishou SDK initialisation to the adapter proxy: a failure is logged with
 * its code and message and passed to callInitFail, and a success is logged and reported through
 * callInitSuccess. Log lines carry the proxy's simple class name as a tag.
 */
package com.velrilio.kuaishou;

import com.czhj.sdk.logger.SigmobLog;
import com.kwad.sdk.api.KsInitCallback;

public final class KuaiShouInitCallback implements KsInitCallback {

    public final KuaiShouAdapterProxy adapterProxy;

    public KuaiShouInitCallback(KuaiShouAdapterProxy adapterProxy) {
        this.adapterProxy = adapterProxy;
    }

    @Override
    public final void onFail(int code, String message) {
        SigmobLog.i(adapterProxy.getClass().getSimpleName() + " fail:" + code + ":" + message);
        adapterProxy.callInitFail(code, message);
    }

    @Override
    public final void onSuccess() {
        SigmobLog.i(adapterProxy.getClass().getSimpleName() + " success");
        adapterProxy.callInitSuccess();
    }
}
