/*
 * Lets a GroAdapterProxy that found the Pangle SDK already starting learn the outcome of that
 * start.
 */
package com.velrilio.gromore;

import com.velrilio.sdk.base.WMInitManager;

public final class InitStatusListener implements WMInitManager.InitListener {
    public final GroAdapterProxy proxy;

    public InitStatusListener(GroAdapterProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onInitSuccess() {
        proxy.callInitSuccess();
    }

    @Override
    public void onInitFail(int code, String message) {
        proxy.callInitFail(code, message);
    }
}
