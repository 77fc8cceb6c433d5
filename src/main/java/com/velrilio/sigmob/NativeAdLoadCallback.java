/*
 * Reports the result of a native load: the ad list with its eCPM string, or an error.
 */
package com.velrilio.sigmob;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.List;

public interface NativeAdLoadCallback  {
    void onNativeAdLoadSuccess(List ads,String adInFo);

    void onNativeAdFailToLoad(WMAdapterError adapterError);
}
