package com.velrilio.kuaishou;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

/**
 * The result of a native ad load: either a list of ads with their price, or an adapter error.
 */
public interface NativeAdLoadCallback {
    /**
     * 广告加载成功
     * @param list 广告对象列表
     * @param price 广告价格
     */
    public void onNativeAdLoadSuccess (List<WMNativeAdData> list, String price);

    /**
     * 广告加载失败
     * @param error 错误信息
     */
    public void onNativeAdFailToLoad(WMAdapterError error);
}
