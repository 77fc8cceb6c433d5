package com.velrilio.sdk.custom;

import android.content.Context;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.Map;

/**
 * A network's start-up: WMInitManager makes one per network and calls initializeADN once with
 * the network's settings; the proxy reports the outcome with callInitSuccess or callInitFail.
 */
public abstract class WMCustomAdapterProxy {
    private boolean initSuccess;
    private WMAdapterError initError;

    public abstract void initializeADN(Context context, Map<String, Object> serverExtra);

    public int baseOnToBidCustomAdapterVersion() {
        return 0;
    }

    public String getNetworkSdkVersion() {
        return null;
    }

    public int getAdapterSdkVersion() {
        return 0;
    }

    /** The app's privacy choices changed. */
    public void notifyPrivacyStatusChange() {
    }

    /** The network's token for server-side bidding, or null when it has none. */
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        return null;
    }

    public void callInitSuccess() {
        initSuccess = true;
        initError = null;
    }

    public void callInitFail(int code, String message) {
        initSuccess = false;
        initError = new WMAdapterError(code, message);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** Why the start-up failed, or null. */
    public WMAdapterError getInitError() {
        return initError;
    }
}
