package com.velrilio.kuaishou;

import java.util.ArrayList;
import java.util.Map;

/**
 * Contract for an ad controller: loading, bid result notice, cached ads, load state and
 * release.
 */
public abstract class BaseAdController {


    /**
     * 加载广告
     * @param placementId 广告位id
     * @param localExtra 参数
     * @param serverExtra 扩展参数
     */
    public abstract void loadAd(String placementId, Map localExtra, Map serverExtra);

    /**
     * 返回Bid 结果
     * @param success 是否成功
     * @param attachedInfoMap 参数
     */
    public abstract void notifyResult(boolean success, Map attachedInfoMap);



    /**
     * 得到缓存的广告列表
     * @return 返回广告列表
     */
    public abstract ArrayList getCachedAds();

    /**
     * 是否已经拉取成功
     * @return boolean
     */
    public abstract boolean isLoaded();

    /**
     * Frees the controller's resources.
     */
    public abstract void release();
}
