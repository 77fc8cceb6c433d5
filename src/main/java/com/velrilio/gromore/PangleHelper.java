/*
 * Reads prices out of Pangle ads: a feed ad's from what its mediation says filled it; the reward
 * video's bridge object, through which GroRewardVideoListener reads the SDK's internal price list
 * by reflection.
 */
package com.velrilio.gromore;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.pangle.PluginClassLoader;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

public final class PangleHelper {
    private PangleHelper() {
    }

    /** The eCPM that filled the feed ad, or 0 when the SDK does not say. */
    public static double getFeedPrice(TTFeedAd feedAd) {
        try {
            MediationAdEcpmInfo info = feedAd.getMediationManager().getShowEcpm();
            return Double.parseDouble(info.getEcpm());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The ad as the SDK plugin's bridge, or null. */
    public static Bridge getBridge(TTRewardVideoAd ad) {
        return ad instanceof Bridge ? (Bridge) ad : null;
    }

    /** The prices in the plugin's price holder (a collection of numbers). */
    public static ArrayList getPriceList(PluginClassLoader classLoader, Method findClass, Object holder) {
        ArrayList<Double> prices = new ArrayList<>();
        if (holder instanceof Collection) {
            for (Object price : (Collection<?>) holder) {
                if (price instanceof Number) prices.add(((Number) price).doubleValue());
            }
        }
        return prices;
    }
}
