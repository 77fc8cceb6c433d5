/*
 * Supplies CSJ's privacy and device-info controller by delegating to the customController field on
 * a TouTiaoAdapterProxy. Each method reads that field on every call, so a controller set or
 * cleared later takes effect at the next query. While the field is null, every query falls back to
 * the TTCustomController default.
 */
package com.velrilio.toutiao;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTCustomController;

public final class CustomControllerWrapper extends TTCustomController {

    public final TouTiaoAdapterProxy proxy;

    public CustomControllerWrapper(TouTiaoAdapterProxy adapterProxy) {
        proxy = adapterProxy;
    }

    @Override
    public boolean isCanUseLocation() {
        if (proxy.customController != null) {
            return proxy.customController.isCanUseLocation();
        }
        return super.isCanUseLocation();
    }

    @Override
    public LocationProvider getTTLocation() {
        // Location is wrapped in a LocationProviderWrapper only when the controller supplies one;
        // a null location also falls back to the default. getLocation is called twice here.
        if (proxy.customController != null && proxy.customController.getLocation() != null) {
            return new LocationProviderWrapper(proxy.customController.getLocation());
        }
        return super.getTTLocation();
    }

    @Override
    public boolean isCanUsePhoneState() {
        if (proxy.customController != null) {
            return proxy.customController.isCanUsePhoneState();
        }
        return super.isCanUsePhoneState();
    }

    /**
     * Once a controller exists, identifiers such as IMEI, MAC, OAID and Android ID come straight
     * from it, null included; the default is used only when there is no controller.
     */
    @Override
    public String getDevImei() {
        if (proxy.customController != null) {
            return proxy.customController.getDevImei();
        }
        return super.getDevImei();
    }

    @Override
    public boolean isCanUseWifiState() {
        if (proxy.customController != null) {
            return proxy.customController.isCanUseWifiState();
        }
        return super.isCanUseWifiState();
    }

    @Override
    public String getMacAddress() {
        if (proxy.customController != null) {
            return proxy.customController.getMacAddress();
        }
        return super.getMacAddress();
    }

    @Override
    public boolean isCanUseWriteExternal() {
        if (proxy.customController != null) {
            return proxy.customController.isCanUseWriteExternal();
        }
        return super.isCanUseWriteExternal();
    }

    @Override
    public String getDevOaid() {
        if (proxy.customController != null) {
            return proxy.customController.getDevOaid();
        }
        return super.getDevOaid();
    }

    /**
     * The app list permission is answered by isCanUseAppList.
     */
    @Override
    public boolean alist() {
        if (proxy.customController != null) {
            return proxy.customController.isCanUseAppList();
        }
        return super.alist();
    }

	@Override
	public boolean isCanUsePermissionRecordAudio() {
		if (proxy.customController != null) {
			return proxy.customController.isCanUsePermissionRecordAudio();
		}
		return super.isCanUsePermissionRecordAudio();
	}

	@Override
	public String getAndroidId() {
		if (proxy.customController != null) {
			return proxy.customController.getAndroidId();
		}
		return super.getAndroidId();
	}

	@Override
	public boolean isCanUseAndroidId() {
		if (proxy.customController != null) {
			return proxy.customController.isCanUseAndroidId();
		}
		return super.isCanUseAndroidId();
	}
}
