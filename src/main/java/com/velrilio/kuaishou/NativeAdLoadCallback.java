package com.velrilio.kuaishou;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

/**
 * The result of a native ad load: either a list of ads with a message, or an adapter error.
 */
public interface NativeAdLoadCallback {
    /**
     * 广告加载成功
     * @param list 广告对象列表
     * @param message 广告加载成功信息
     */
    public void onNativeAdLoadSuccess (List<WMNativeAdData> list, String message);

    /**
     * 广告加载失败
     * @param error 错误信息
     */
    public void onNativeAdFailToLoad(WMAdapterError error);
}
