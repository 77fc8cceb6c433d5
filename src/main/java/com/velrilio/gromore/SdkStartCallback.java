/*
 * The outcome of the Pangle SDK start that a GroAdapterProxy ran: the start is over for every
 * proxy that waited on it, and then for this one.
 */
package com.velrilio.gromore;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velrilio.sdk.base.WMInitManager;

public final class SdkStartCallback implements TTAdSdk.Callback {
    public final GroAdapterProxy proxy;

    public SdkStartCallback(GroAdapterProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void success() {
        WMInitManager.sharedInstance().notifyInitResult(true, 0, null);
        proxy.callInitSuccess();
    }

    @Override
    public void fail(int code, String message) {
        WMInitManager.sharedInstance().notifyInitResult(false, code, message);
        proxy.callInitFail(code, message);
    }
}
