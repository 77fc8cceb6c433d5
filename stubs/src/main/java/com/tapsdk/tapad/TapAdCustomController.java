/*
 * Stand-in for the TapTap ad SDK: the app's answers about which device data the SDK may read.
 * By default it may read everything and is given nothing.
 */
package com.tapsdk.tapad;

public class TapAdCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean alist() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public TapAdLocation getTapAdLocation() {
        return null;
    }
}
