/*
 * Supplies the network SDK with device identifiers, location, installed-app data and permission
 * switches. Each value comes from the mediation layer's custom controller when the proxy holds
 * one, and from the superclass defaults otherwise. The proxy field is read on every call, so a
 * controller set or replaced on the proxy after construction takes effect on the next query.
 */
package com.velrilio.sigmob;

import android.location.Location;

import com.sigmob.windad.WindCustomController;
import com.velrilio.sdk.WMCustomController;

import java.util.List;

public final class SigCustomController extends WindCustomController {
    public final SigAdapterProxy proxy;

    public SigCustomController(SigAdapterProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final String getAndroidId() {
        // Read once into a local, so the null check and the call use the same reference even if
        // the proxy's field changes in between.
        final WMCustomController customController = proxy.customController;
        return customController != null ? customController.getAndroidId() : super.getAndroidId();
    }

    @Override
    public final String getDevImei() {
        final WMCustomController customController = proxy.customController;
        return customController != null ? customController.getDevImei() : super.getDevImei();
    }

    @Override
    public final String getDevOaid() {
        final WMCustomController customController = proxy.customController;
        return customController != null ? customController.getDevOaid() : super.getDevOaid();
    }

    @Override
    public final List getInstallPackageInfoList() {
        final WMCustomController customController = proxy.customController;
        // The mediation side names this getInstalledPackages, and its raw List is returned as it
        // comes.
        return customController != null ? customController.getInstalledPackages() : super.getInstallPackageInfoList();
    }

    @Override
    public final Location getLocation() {
        final WMCustomController customController = proxy.customController;
        return customController != null ? customController.getLocation() : super.getLocation();
    }

    @Override
    public final boolean isCanUseAndroidId() {
        final WMCustomController customController = proxy.customController;
        // Permission switches follow the same rule: when a custom controller exists, its answer
        // fully replaces the default rather than being combined with it.
        return customController != null ? customController.isCanUseAndroidId() : super.isCanUseAndroidId();
    }

    @Override
    public final boolean isCanUseAppList() {
        final WMCustomController customController = proxy.customController;
        return customController != null ? customController.isCanUseAppList() : super.isCanUseAppList();
    }

    @Override
    public final boolean isCanUseLocation() {
        final WMCustomController customController = proxy.customController;
        return customController != null ? customController.isCanUseLocation() : super.isCanUseLocation();
    }

    @Override
    public final boolean isCanUsePhoneState() {
        final WMCustomController customController = proxy.customController;
        return customController != null ? customController.isCanUsePhoneState() : super.isCanUsePhoneState();
    }
}
