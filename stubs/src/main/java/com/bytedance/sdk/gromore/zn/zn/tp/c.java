/*
 * Stand-in for the Pangle (CSJ) ad SDK: the plugin's class of a reward video, which the plugin's
 * class loader serves. Its field zn holds the ad's price list: the ad's price (the code id's digits
 * modulo 1000).
 */
package com.bytedance.sdk.gromore.zn.zn.tp;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Collections;
import java.util.List;

public class c extends TTRewardVideoAd {
    final List<Double> zn;

    public c(AdSlot slot) {
        super(slot);
        zn = Collections.singletonList((double) ecpm());
    }
}
