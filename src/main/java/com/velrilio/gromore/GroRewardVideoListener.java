package com.velrilio.gromore;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.pangle.PluginClassLoader;
import com.bytedance.pangle.Zeus;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.BidPrice;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Bridges reward-video load callbacks to GroRewardAdAdapter. Load success is reported once: on
 * load when fill type is 1, and on cache when fill type is 0.
 */
public final class GroRewardVideoListener implements TTAdNative.RewardVideoAdListener {

    public final GroRewardAdAdapter rewardAdapter;

    public GroRewardVideoListener(GroRewardAdAdapter groRewardAdAdapter) {
        this.rewardAdapter = groRewardAdAdapter;
    }

    @Override
    public final void onError(int i, String str) {
        SigmobLog.i(rewardAdapter.getClass().getSimpleName() + " onError " + i + ":" + str);
        rewardAdapter.callLoadFail(new WMAdapterError(i, GroAdapterProxy.getReason(str), str));
    }

    @Override
    public final void onRewardVideoAdLoad(TTRewardVideoAd tTRewardVideoAd) {
        SigmobLog.i(rewardAdapter.getClass().getSimpleName() + " onRewardVideoAdLoad");
        rewardAdapter.rewardVideoAd = tTRewardVideoAd;
        tTRewardVideoAd.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
        tTRewardVideoAd.setDownloadListener(new RewardVideoDownloadListener());

        // In bidding mode a price is always reported before load success. If it cannot be read, it
        // is sent as "0.0".
        if (rewardAdapter.getBiddingType() == 1) {
            double mRewardPrice = 0.0d;
            TTRewardVideoAd tTRewardVideoAd2 = rewardAdapter.rewardVideoAd;

            WMLogUtil.e("b", "getRewardPrice:" + tTRewardVideoAd2.getClass().getName());
            Bridge bridge = PangleHelper.getBridge(tTRewardVideoAd2);
            if (bridge != null) {
                try {
                    // Reads the price list from the mediation plugin's internal class via reflection
                    PluginClassLoader mClassLoader = Zeus.getPlugin("com.byted.pangle").mClassLoader;

                    Method findClass = PluginClassLoader.class.getDeclaredMethod("findClass", String.class);
                    findClass.setAccessible(true);
                    Class<?> cls2 = (Class<?>) findClass.invoke(mClassLoader, "com.bytedance.sdk.gromore.zn.zn.tp.c");
                    Field zn = cls2.getDeclaredField("zn");
                    zn.setAccessible(true);
                    Object object = zn.get(bridge);
                    ArrayList priceList = PangleHelper.getPriceList(mClassLoader, findClass, object);
                    // Only the first entry of the price list is used. An empty list leaves the
                    // price at 0.0.
                    if (priceList.size() > 0) {
                        mRewardPrice = (Double) priceList.get(0);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    mRewardPrice = 0.0d;
                }
            } else {
                WMLogUtil.e("b", "getRewardPrice bridge is null");
            }

            String ecpm = String.valueOf(mRewardPrice);
            rewardAdapter.callLoadBiddingSuccess(new BidPrice(ecpm));
        }

        if (rewardAdapter.getFillType() == 1) {
            rewardAdapter.callLoadSuccess();
        }
    }

    @Override
    public final void onRewardVideoCached(TTRewardVideoAd tTRewardVideoAd) {
        SigmobLog.i(rewardAdapter.getClass().getSimpleName() + " onRewardVideoCached");
        if (rewardAdapter.getFillType() == 0) {
            rewardAdapter.callLoadSuccess();
        }
    }

    /**
     * This no-argument cached callback is ignored, so fill type 0 relies on the overload that
     * receives the ad.
     */
    @Override
    public final void onRewardVideoCached() {
    }
}
