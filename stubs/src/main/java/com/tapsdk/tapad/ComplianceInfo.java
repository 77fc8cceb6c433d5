/*
 * Stand-in for the TapTap ad SDK: what a feed ad tells of the app it advertises.
 */
package com.tapsdk.tapad;

public class ComplianceInfo {
    private final String appName;

    ComplianceInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return "1.0";
    }

    public String getDeveloperName() {
        return appName + " developer";
    }

    public String getPrivacyUrl() {
        return "";
    }

    public String getPermissionUrl() {
        return "";
    }

    public String getFunctionDescUrl() {
        return "";
    }
}
