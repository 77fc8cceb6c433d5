/*
 * Starts the Pangle (CSJ) SDK for mediation with the app's privacy controller (wrapped in
 * CustomControllerWrapper), and keeps the TTAdNative that the adapters load with once the SDK has
 * started. castBiddingInfo turns a mediation bid result into the arguments of the SDK's win and
 * loss calls; getReason reads the reason code out of an SDK error message.
 */
package com.velrilio.toutiao;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TouTiaoAdapterProxy extends WMCustomAdapterProxy {
    private static TTAdNative ttAdNative;
    public WMCustomController customController;

    public static TTAdNative getTTAdNative() {
        return ttAdNative;
    }

    @Override
    public void initializeADN(final Context context, Map<String, Object> serverExtra) {
        String appId = (String) serverExtra.get("appId");
        SigmobLog.i(getClass().getSimpleName() + " initializeADN:" + appId);
        WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
        if (adConfig != null && adConfig.getCustomController() != null) {
            customController = adConfig.getCustomController();
        }
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).customController(new CustomControllerWrapper(this)).build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
                callInitSuccess();
            }

            @Override
            public void fail(int code, String message) {
                callInitFail(code, message);
            }
        });
    }

    /** A win carries the price to win with; a loss the winning price, the reason and the winner. */
    public static Map<String, Object> castBiddingInfo(boolean isWin, Map bidInfo) {
        Map<String, Object> info = new HashMap<>();
        if (isWin) {
            info.put("auctionBidToWin", bidInfo.get(WMBidUtil.WIN_ECPM));
        } else {
            info.put("auctionPrice", bidInfo.get(WMBidUtil.ECPM));
            info.put("lossReason", bidInfo.get(WMBidUtil.REASON));
            info.put("winBidder", bidInfo.get(WMBidUtil.ADN));
        }
        return info;
    }

    /** The digits after "reason:" in an SDK message, e.g. "code 3, reason: 204" gives "204"; else "". */
    public static String getReason(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        Matcher matcher = Pattern.compile("reason:\\s*(\\d+)").matcher(message);
        return matcher.find() ? matcher.group(1) : "";
    }
}
