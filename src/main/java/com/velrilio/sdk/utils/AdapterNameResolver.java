/*
 * Looks up a fully qualified class name by a (channel id, format) pair in a fixed table. Both
 * public lookups go through one linear scan that returns the class name of the first row matching
 * both keys, or null when no row does. resolve keys on the strategy's own channel and format,
 * while resolveProxy uses the reserved format "proxy". Only names come back as strings: nothing
 * here loads or checks the classes.
 */
package com.velrilio.sdk.utils;

import com.velrilio.sdk.strategy.AdStrategy;

/**
 * Names the adapter class of a strategy from its network channel and ad format, and the proxy
 * class that starts each network, from one table.
 */
public final class AdapterNameResolver {
    /**
     * The table's rows are keyed on these channel ids, so a strategy whose getChannelId is not one
     * of them never resolves.
     */
    public static final int CHANNEL_SIGMOB = 9;
    public static final int CHANNEL_TOUTIAO = 13;
    public static final int CHANNEL_GDT = 16;
    public static final int CHANNEL_KUAISHOU = 19;
    public static final int CHANNEL_GROMORE = 22;
    public static final int CHANNEL_TAPTAP = 38;

    /**
     * Each row is {channel, format, class name}. find casts column 0 to Integer and columns 1 and
     * 2 to String, so a row with other types would throw ClassCastException at lookup time. Not
     * every channel has every format: CHANNEL_TOUTIAO has no "interstitial" or "banner" row and
     * CHANNEL_SIGMOB has no "reward" or "banner" row, so those pairs resolve to null. If a pair
     * were listed twice, the first row would win.
     */
    private static final Object[][] TABLE = {
            {CHANNEL_TAPTAP, "proxy", "com.velrilio.taptap.TpAdapterProxy"},
            {CHANNEL_TAPTAP, "splash", "com.velrilio.taptap.TpSplashAdapter"},
            {CHANNEL_TAPTAP, "reward", "com.velrilio.taptap.TpRewardVideoAdapter"},
            {CHANNEL_TAPTAP, "interstitial", "com.velrilio.taptap.TpInterstitialAdapter"},
            {CHANNEL_TAPTAP, "ns", "com.velrilio.taptap.TpNSAdapter"},
            {CHANNEL_TAPTAP, "ni", "com.velrilio.taptap.TpNIAdapter"},
            {CHANNEL_TAPTAP, "native", "com.velrilio.taptap.TpNativeAdAdapter"},
            {CHANNEL_TAPTAP, "banner", "com.velrilio.taptap.TpBannerAdapter"},
            {CHANNEL_TOUTIAO, "proxy", "com.velrilio.toutiao.TouTiaoAdapterProxy"},
            {CHANNEL_TOUTIAO, "splash", "com.velrilio.toutiao.TouTiaoSplashAdAdapter"},
            {CHANNEL_TOUTIAO, "ns", "com.velrilio.toutiao.TouTiaoNSAdapter"},
            {CHANNEL_TOUTIAO, "ni", "com.velrilio.toutiao.TouTiaoNIAdapter"},
            {CHANNEL_TOUTIAO, "reward", "com.velrilio.toutiao.TouTiaoRewardVideoAdapter"},
            {CHANNEL_TOUTIAO, "native", "com.velrilio.toutiao.TouTiaoNativeAdAdapter"},
            {CHANNEL_GDT, "proxy", "com.velrilio.gdt.GDTAdapterProxy"},
            {CHANNEL_GDT, "splash", "com.velrilio.gdt.GDTSplashAdAdapter"},
            {CHANNEL_GDT, "ns", "com.velrilio.gdt.GDTNSAdapter"},
            {CHANNEL_GDT, "ni", "com.velrilio.gdt.GDTNIAdapter"},
            {CHANNEL_GDT, "reward", "com.velrilio.gdt.GDTRewardVideoAdapter"},
            {CHANNEL_GDT, "native", "com.velrilio.gdt.GDTNativeAdAdapter"},
            {CHANNEL_GDT, "banner", "com.velrilio.gdt.GDTBannerAdapter"},
            {CHANNEL_KUAISHOU, "proxy", "com.velrilio.kuaishou.KuaiShouAdapterProxy"},
            {CHANNEL_KUAISHOU, "splash", "com.velrilio.kuaishou.KuaiShouSplashAdAdapter"},
            {CHANNEL_KUAISHOU, "ns", "com.velrilio.kuaishou.KuaiShouNSAdapter"},
            {CHANNEL_KUAISHOU, "ni", "com.velrilio.kuaishou.KuaiShouNIAdapter"},
            {CHANNEL_KUAISHOU, "reward", "com.velrilio.kuaishou.KuaiShouRewardVideoAdapter"},
            {CHANNEL_KUAISHOU, "interstitial", "com.velrilio.kuaishou.KuaiShouInterstitialAdapter"},
            {CHANNEL_KUAISHOU, "native", "com.velrilio.kuaishou.KuaiShouNativeAdAdapter"},
            {CHANNEL_GROMORE, "proxy", "com.velrilio.gromore.GroAdapterProxy"},
            {CHANNEL_GROMORE, "splash", "com.velrilio.gromore.GroSplashAdAdapter"},
            {CHANNEL_GROMORE, "ns", "com.velrilio.gromore.GroNSAdapter"},
            {CHANNEL_GROMORE, "ni", "com.velrilio.gromore.GroNIAdapter"},
            {CHANNEL_GROMORE, "interstitial", "com.velrilio.gromore.GroInterstitialAdapter"},
            {CHANNEL_GROMORE, "reward", "com.velrilio.gromore.GroRewardAdAdapter"},
            {CHANNEL_GROMORE, "native", "com.velrilio.gromore.GroNativeAdAdapter"},
            {CHANNEL_GROMORE, "banner", "com.velrilio.gromore.GroBannerAdapter"},
            {CHANNEL_SIGMOB, "proxy", "com.velrilio.sigmob.SigAdapterProxy"},
            {CHANNEL_SIGMOB, "splash", "com.velrilio.sigmob.SigSplashAdAdapter"},
            {CHANNEL_SIGMOB, "ns", "com.velrilio.sigmob.SigNSAdapter"},
            {CHANNEL_SIGMOB, "ni", "com.velrilio.sigmob.SigNIAdapter"},
            {CHANNEL_SIGMOB, "interstitial", "com.velrilio.sigmob.SigInterstitialAdapter"},
            {CHANNEL_SIGMOB, "native", "com.velrilio.sigmob.SigNativeAdAdapter"},
    };

    /**
     * Not instantiable; every lookup is static.
     */
    private AdapterNameResolver() {
    }

    private static String find(int channelId, String format) {
        for (Object[] row : TABLE) {
            // The cast Integer is unboxed, so this compares int values, not object identity.
            // row[1] is the receiver of equals, so a null format matches no row instead of
            // throwing.
            if ((Integer) row[0] == channelId && row[1].equals(format)) {
                return (String) row[2];
            }
        }
        // Reached when the scan ends with no match, for example find(CHANNEL_GDT, "interstitial").
        return null;
    }

    /** The adapter class of the strategy, or null when there is none. */
    public static String resolve(AdStrategy strategy) {
        // A null format, or one spelled differently from the table's keys, yields null here.
        return find(strategy.getChannelId(), strategy.getAdFormat());
    }

    public static String resolveProxy(int channelId) {
        // Every channel in the table has a "proxy" row, so this returns null only for an id
        // outside the six constants.
        return find(channelId, "proxy");
    }
}
