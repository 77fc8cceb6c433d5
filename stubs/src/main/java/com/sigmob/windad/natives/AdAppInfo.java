/*
 * Stand-in for the Sigmob ad SDK: what a native ad tells of the app it advertises.
 */
package com.sigmob.windad.natives;

public class AdAppInfo {
    private final String appName;

    AdAppInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return "1.0";
    }

    public long getAppSize() {
        return 0;
    }

    public String getAuthorName() {
        return appName + " developer";
    }

    public String getPrivacyAgreementUrl() {
        return "";
    }

    public String getPermissions() {
        return "";
    }

    public String getPermissionsUrl() {
        return "";
    }

    public String getDescriptionUrl() {
        return "";
    }
}
