package com.velrilio.sdk;

import android.content.pm.PackageInfo;
import android.location.Location;

import java.util.List;

/**
 * The app's answers to the networks' privacy questions: what device data they may read, or the
 * value to use instead. The defaults allow everything and supply nothing.
 */
public abstract class WMCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public Location getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseAppList() {
        return true;
    }

    public List<PackageInfo> getInstalledPackages() {
        return null;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }
}
