/*
 * How the GDT native wrappers report to GDTNativeAdAdapter: the load's ads with their price, a
 * failed load, and each ad's exposure, click and render failure.
 */
package com.velrilio.gdt;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public interface GDTNativeAdLoadCallback {
    void onNativeAdLoadSuccess(List<WMNativeAdData> list, int price);

    void onNativeAdFailToLoad(WMAdapterError error);

    void onADExposure(WMNativeAdData adData);

    void onADClicked(WMNativeAdData adData);

    void onRenderFail(WMNativeAdData adData, WMAdapterError error);
}
