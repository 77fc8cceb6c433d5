/*
 * One GDT native load for GDTNativeAdAdapter: express (GDTNativeExpressAdapter) or self-rendered
 * (NativeTemplateAdWrapper). It keeps the loaded ads, which stay ready until destroyed.
 */
package com.velrilio.gdt;

import android.app.Activity;

import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class NativeAdWrapper {
    public final List<WMNativeAdData> nativeAdDatas = new ArrayList<>();

    public abstract void loadAd(String placementId, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract void sendWinNotification(Map<String, Object> info);

    public abstract void sendLossNotification(Map<String, Object> info);

    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAdDatas;
    }

    public boolean isReady() {
        return !nativeAdDatas.isEmpty();
    }

    public void onResume(Activity activity) {
    }

    public void destroy() {
        for (WMNativeAdData adData : nativeAdDatas) {
            adData.destroy();
        }
        nativeAdDatas.clear();
    }
}
