/*
 * Answers the TapAd SDK's device and privacy queries from the WindMill custom controller held by
 * TpAdapterProxy, and falls back to the TapAd defaults when no controller is set.
 * proxy.customController is read on every call, so a controller set or replaced after construction
 * applies from the next query. The permission flags, alist and the IMEI mirror the controller's
 * values directly. OAID and location also fall back when the controller gives no usable value.
 */
package com.velrilio.taptap;

import android.location.Location;
import android.text.TextUtils;

import com.czhj.sdk.common.ClientMetadata;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.velrilio.sdk.WMCustomController;

public final class TapAdCustomControllerProxy extends TapAdCustomController {
    public final TpAdapterProxy proxy;

    public TapAdCustomControllerProxy(TpAdapterProxy proxy) {
        this.proxy = proxy;
    }

    @Override public final boolean isCanUsePhoneState() {
        WMCustomController customController = proxy.customController;
        return customController != null ?
                customController.isCanUsePhoneState() :
                super.isCanUsePhoneState();
    }

    @Override public final boolean isCanUseWriteExternal() {
        WMCustomController customController = proxy.customController;
        return customController != null ?
                customController.isCanUseWriteExternal() :
                super.isCanUseWriteExternal();
    }

    @Override public final boolean isCanUseLocation() {
        WMCustomController customController = proxy.customController;
        return customController != null ?
                customController.isCanUseLocation() :
                super.isCanUseLocation();
    }

    @Override public final boolean isCanUseAndroidId() {
        WMCustomController customController = this.proxy.customController;
        return customController != null ?
                customController.isCanUseAndroidId() :
                super.isCanUseAndroidId();
    }

    @Override public final boolean isCanUseWifiState() {
        WMCustomController customController = this.proxy.customController;
        return customController != null ?
                customController.isCanUseWifiState() :
                super.isCanUseWifiState();
    }

    /**
     * alist returns the controller's isCanUseAppList answer.
     */
    @Override public final boolean alist() {
        WMCustomController customController = proxy.customController;
        return customController != null ?
                customController.isCanUseAppList() :
                super.alist();
    }

    @Override public final String getDevImei() {
        WMCustomController customController = proxy.customController;
        // The controller's IMEI is passed through as is, even when null or empty.
        return customController != null ? customController.getDevImei() : super.getDevImei();
    }

    /**
     * Falls back to the ClientMetadata OAID when there is no controller or when it returns a null
     * or empty OAID.
     */
    @Override public final String getDevOaid() {
        WMCustomController customController = this.proxy.customController;
        if (customController != null) {
            final String oaid = customController.getDevOaid();
            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            }
        }
        return ClientMetadata.getInstance().getOAID();
    }

    @Override public final TapAdLocation getTapAdLocation() {
        WMCustomController customController = this.proxy.customController;
        // The Android Location is converted using its latitude, longitude and accuracy. A missing
        // controller or a null location uses the TapAd default.
        if (customController != null) {
            final Location location = customController.getLocation();
            if (location != null) {
                return new TapAdLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        location.getAccuracy());
            }
        }
        return super.getTapAdLocation();
    }
}
