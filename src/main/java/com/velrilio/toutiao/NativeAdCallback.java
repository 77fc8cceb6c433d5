/*
 * How a native loader reports to TouTiaoNativeAdAdapter: the loaded ads with their price, or the
 * failure.
 */
package com.velrilio.toutiao;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public interface NativeAdCallback {
    void onNativeAdLoadSuccess(List<WMNativeAdData> ads, Object ecpm);

    void onNativeAdFailToLoad(WMAdapterError error);
}
