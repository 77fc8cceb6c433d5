/*
 * Holds the advertised app's details so that a network's WMNativeAdData can return them from
 * getAppInfo, which this type satisfies by implementing the AppInfo interface. Every field is
 * final and set once in the constructor, so an instance never changes after it is built.
 */
package com.velrilio.sdk.natives;

/**
 * What a native ad tells of the app it advertises: name, version, size, developer and the
 * addresses of its privacy policy, permissions and functions.
 */
public class WMNativePrivacyInfo implements WMNativeAdData.AppInfo {
    private final String appName;
    private final String versionName;
    private final long appSize;
    private final String developerName;
    private final String privacyUrl;
    private final String permissionsUrl;
    private final String functionDescUrl;

    /**
     * Values are stored exactly as given, with no checks, so a null name or URL passes straight
     * through to the getters.
     */
    public WMNativePrivacyInfo(String appName, String versionName, long appSize, String packageName, String developerName,
                               String privacyUrl, String permissions, String permissionsUrl, String functionDescUrl) {
        this.appName = appName;
        this.versionName = versionName;
        this.appSize = appSize;
        this.developerName = developerName;
        this.privacyUrl = privacyUrl;
        this.permissionsUrl = permissionsUrl;
        this.functionDescUrl = functionDescUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getAppSize() {
        return appSize;
    }

    public String getDeveloperName() {
        return developerName;
    }

    /**
     * The URL getters return what the constructor received, null included, so a caller checks
     * before opening one.
     */
    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPermissionsUrl() {
        return permissionsUrl;
    }

    public String getFunctionDescUrl() {
        return functionDescUrl;
    }
}
