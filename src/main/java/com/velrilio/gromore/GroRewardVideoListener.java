/*
 * Turns reward video load events into the load outcome of a GroRewardAdAdapter. On load it stores
 * the ad and attaches interaction and download listeners. In bidding mode it also reports a price
 * read reflectively from the ad. Load success is announced either on load (fill type 1) or once
 * the video is cached (fill type 0), and errors go to callLoadFail with a reason derived from the
 * message.
 */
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

public final class GroRewardVideoListener implements TTAdNative.RewardVideoAdListener {

    public final GroRewardAdAdapter rewardAdapter;

    public GroRewardVideoListener(GroRewardAdAdapter rewardAdapter) {
        this.rewardAdapter = rewardAdapter;
    }

    @Override
    public final void onError(int code, String message) {
        SigmobLog.i(rewardAdapter.getClass().getSimpleName() + " onError " + code + ":" + message);
        rewardAdapter.callLoadFail(new WMAdapterError(code, GroAdapterProxy.getReason(message), message));
    }

    @Override
    public final void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        SigmobLog.i(rewardAdapter.getClass().getSimpleName() + " onRewardVideoAdLoad");
        // The ad is stored before pricing because the price lookup below reads it back from
        // rewardAdapter.rewardVideoAd.
        rewardAdapter.rewardVideoAd = ad;
        ad.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
        ad.setDownloadListener(new RewardVideoDownloadListener());

        if (rewardAdapter.getBiddingType() == 1) {
            // The bid starts at 0.0 and stays there if the bridge is null, the price list is empty
            // or a reflective step throws. A failed lookup therefore still reports a bid of "0.0".
            double rewardPrice = 0.0d;

            WMLogUtil.e(WMLogUtil.TAG, "getRewardPrice:" + rewardAdapter.rewardVideoAd.getClass().getName());
            Bridge bridge = PangleHelper.getBridge(rewardAdapter.rewardVideoAd);
            if (bridge != null) {
                try {
                    // Reads the price list from the mediation plugin's internal class via reflection
                    PluginClassLoader classLoader = Zeus.getPlugin("com.byted.pangle").mClassLoader;

                    Method findClass = PluginClassLoader.class.getDeclaredMethod("findClass", String.class);
                    findClass.setAccessible(true);
                    Class<?> rewardAdClass = (Class<?>) findClass.invoke(classLoader, "com.bytedance.sdk.gromore.zn.zn.tp.c");
                    Field priceField = rewardAdClass.getDeclaredField("zn");
                    priceField.setAccessible(true);
                    Object object = priceField.get(bridge);
                    ArrayList priceList = PangleHelper.getPriceList(classLoader, findClass, object);
                    if (priceList.size() > 0) {
                        // Only the first entry of the price list is used as the price.
                        rewardPrice = (Double) priceList.get(0);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    rewardPrice = 0.0d;
                }
            } else {
                WMLogUtil.e(WMLogUtil.TAG, "getRewardPrice bridge is null");
            }

            String ecpm = String.valueOf(rewardPrice);
            rewardAdapter.callLoadBiddingSuccess(new BidPrice(ecpm));
        }

        // Fill type 1 signals success as soon as the ad loads, after any bid price. Fill type 0
        // waits for onRewardVideoCached below.
        if (rewardAdapter.getFillType() == 1) {
            rewardAdapter.callLoadSuccess();
        }
    }

    @Override
    public final void onRewardVideoCached(TTRewardVideoAd ad) {
        SigmobLog.i(rewardAdapter.getClass().getSimpleName() + " onRewardVideoCached");
        if (rewardAdapter.getFillType() == 0) {
            rewardAdapter.callLoadSuccess();
        }
    }

    @Override
    public final void onRewardVideoCached() {
    }
}
