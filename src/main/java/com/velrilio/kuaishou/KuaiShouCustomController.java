/*
 * Answers the Kuaishou SDK's questions about which device data it may read, and supplies that
 * data, by forwarding each query to the host's WMCustomController held by the adapter proxy. When
 * the proxy has no controller, each method falls back to the KsCustomController default. The
 * controller is looked up through the proxy on every call rather than cached, so each answer
 * reflects the proxy's field at the moment of the query.
 */
package com.velrilio.kuaishou;

import android.content.pm.PackageInfo;
import android.location.Location;
import android.text.TextUtils;

import com.kwad.sdk.api.KsCustomController;
import com.velrilio.sdk.WMCustomController;

import java.util.ArrayList;
import java.util.List;

public final class KuaiShouCustomController extends KsCustomController {
    public final KuaiShouAdapterProxy adapterProxy;

    public KuaiShouCustomController(KuaiShouAdapterProxy adapterProxy) {
        this.adapterProxy = adapterProxy;
    }

    @Override
    public final boolean canReadInstalledPackages() {
        return adapterProxy.customController != null ? adapterProxy.customController.isCanUseAppList() :
                super.canReadInstalledPackages();
    }

    @Override
    public final boolean canReadLocation() {
        return adapterProxy.customController != null ? adapterProxy.customController.isCanUseLocation() :
                super.canReadLocation();
    }

    @Override
    public final boolean canUseMacAddress() {
        // The result is derived from the host's MAC string rather than a flag: it is true only
        // when that string is null or empty, so supplying any MAC, such as "aa:bb", makes this
        // return false.
        return adapterProxy.customController != null ? TextUtils.isEmpty(adapterProxy.customController.getMacAddress()) :
                super.canUseMacAddress();
    }

    @Override
    public final boolean canUseNetworkState() {
        return adapterProxy.customController != null ? adapterProxy.customController.isCanUseWifiState() :
                super.canUseNetworkState();
    }

    @Override
    public final boolean canUseOaid() {
        // As with the MAC check, this is true only when the host's OAID string is null or empty; a
        // non-empty OAID gives false.
        return adapterProxy.customController != null ? TextUtils.isEmpty(adapterProxy.customController.getDevOaid()) :
                super.canUseOaid();
    }

    @Override
    public final boolean canUsePhoneState() {
        return adapterProxy.customController != null ? adapterProxy.customController.isCanUsePhoneState() :
                super.canUsePhoneState();
    }

    @Override
    public final boolean canUseStoragePermission() {
        return adapterProxy.customController != null ? adapterProxy.customController.isCanUseWriteExternal() :
                super.canUseStoragePermission();
    }

    @Override
    public final String getAndroidId() {
        return adapterProxy.customController != null ? adapterProxy.customController.getAndroidId() :
                super.getAndroidId();
    }

    @Override
    public final String getImei() {
        return adapterProxy.customController != null ? adapterProxy.customController.getDevImei() :
                super.getImei();
    }

    @Override
    public final List<String> getInstalledPackages() {
        // Turns the host's PackageInfo list into package names, skipping null entries, so the
        // entries [a, null, b] give the names of a and b. With a controller present, the SDK
        // default is never consulted.
        WMCustomController controller = adapterProxy.customController;
        if (controller != null) {
            try {
                List<PackageInfo> installedPackages = controller.getInstalledPackages();
                if (installedPackages != null && installedPackages.size() > 0) {
                    List<String> packageNames = new ArrayList<>();
                    for (int i = 0; i < installedPackages.size(); i++) {
                        PackageInfo info = installedPackages.get(i);
                        if (info != null) {
                            packageNames.add(info.packageName);
                        }
                    }
                    return packageNames;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the controller returned a null or empty list or threw, so the SDK
            // receives null rather than an empty list or the default.
            return null;
        }
        return super.getInstalledPackages();
    }

    @Override
    public final Location getLocation() {
        return adapterProxy.customController != null ? adapterProxy.customController.getLocation() :
                super.getLocation();
    }

    @Override
    public final String getMacAddress() {
        return adapterProxy.customController != null ? adapterProxy.customController.getMacAddress() :
                super.getMacAddress();
    }

    @Override
    public final String getOaid() {
        return adapterProxy.customController != null ? adapterProxy.customController.getDevOaid() :
                super.getOaid();
    }
}
