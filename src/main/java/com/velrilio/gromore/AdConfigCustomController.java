/*
 * Answers the Pangle SDK's privacy and device questions for GroAdapterProxy from the app's
 * WMCustomController (read on every call), or with the SDK's defaults when the app gave none.
 */
package com.velrilio.gromore;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.toutiao.LocationProviderWrapper;

/**
 * With the app's controller present its answer is used as given, even false or null; without one
 * the TTCustomController default applies.
 */
public final class AdConfigCustomController extends TTCustomController {
    public final GroAdapterProxy proxy;

    public AdConfigCustomController(GroAdapterProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public boolean isCanUseLocation() {
        WMCustomController app = proxy.customController;
        // For example, an app controller answering false denies location even if the SDK's default
        // would allow it.
        return app != null ? app.isCanUseLocation() : super.isCanUseLocation();
    }

    @Override
    public LocationProvider getTTLocation() {
        WMCustomController app = proxy.customController;
        // Location is the one case where a null answer from the app falls back to the default; a
        // non-null one is wrapped in LocationProviderWrapper for the SDK.
        return app != null && app.getLocation() != null ? new LocationProviderWrapper(app.getLocation()) : super.getTTLocation();
    }

    @Override
    public boolean isCanUsePhoneState() {
        WMCustomController app = proxy.customController;
        return app != null ? app.isCanUsePhoneState() : super.isCanUsePhoneState();
    }

    @Override
    public String getDevImei() {
        WMCustomController app = proxy.customController;
        // A null IMEI from the app reaches the SDK as null; only a missing controller brings the
        // default.
        return app != null ? app.getDevImei() : super.getDevImei();
    }

    @Override
    public boolean isCanUseWifiState() {
        WMCustomController app = proxy.customController;
        return app != null ? app.isCanUseWifiState() : super.isCanUseWifiState();
    }

    @Override
    public String getMacAddress() {
        WMCustomController app = proxy.customController;
        return app != null ? app.getMacAddress() : super.getMacAddress();
    }

    @Override
    public boolean isCanUseWriteExternal() {
        WMCustomController app = proxy.customController;
        return app != null ? app.isCanUseWriteExternal() : super.isCanUseWriteExternal();
    }

    @Override
    public String getDevOaid() {
        WMCustomController app = proxy.customController;
        return app != null ? app.getDevOaid() : super.getDevOaid();
    }

    @Override
    public boolean alist() {
        WMCustomController app = proxy.customController;
        // The SDK's alist question is answered by the app's isCanUseAppList.
        return app != null ? app.isCanUseAppList() : super.alist();
    }

    @Override
    public boolean isCanUsePermissionRecordAudio() {
        WMCustomController app = proxy.customController;
        return app != null ? app.isCanUsePermissionRecordAudio() : super.isCanUsePermissionRecordAudio();
    }

    @Override
    public String getAndroidId() {
        WMCustomController app = proxy.customController;
        // As with the other identifiers, the app's value is passed through unchanged, null
        // included.
        return app != null ? app.getAndroidId() : super.getAndroidId();
    }

    @Override
    public boolean isCanUseAndroidId() {
        WMCustomController app = proxy.customController;
        return app != null ? app.isCanUseAndroidId() : super.isCanUseAndroidId();
    }
}
