/*
 * How a native loader reports to GroNativeAdAdapter: the loaded ads with their price, or the
 * failure.
 */
package com.velrilio.gromore;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public interface NativeAdLoadCallback {
    void onNativeAdLoadSuccess(List<WMNativeAdData> list, Object price);

    void onNativeAdFailToLoad(WMAdapterError error);
}
