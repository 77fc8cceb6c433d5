/*
 * Callback contract for a native load: success hands over the loaded ad list together with its
 * price, and failure hands over an adapter error.
 */
package com.velrilio.taptap;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public interface NativeAdLoadCallback {
    void onNativeAdLoadSuccess(List<WMNativeAdData> adList, Object price);

    void onNativeAdFailToLoad(WMAdapterError error);
}
