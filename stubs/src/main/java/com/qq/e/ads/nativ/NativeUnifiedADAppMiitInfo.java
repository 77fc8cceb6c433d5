/*
 * Stand-in for the GDT (Tencent) ad SDK: what a native ad tells of the app it advertises.
 */
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    private final String appName;

    NativeUnifiedADAppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return "1.0";
    }

    public long getPackageSizeBytes() {
        return 0;
    }

    public String getAuthorName() {
        return appName + " developer";
    }

    public String getPrivacyAgreement() {
        return "";
    }

    public String getPermissionsUrl() {
        return "";
    }

    public String getDescriptionUrl() {
        return "";
    }
}
