/*
 * Starts the GDT SDK for mediation (GDTStartListener reports the outcome), gives its token for a
 * server-side bid, and holds what the GDT adapters share: the download confirmation listener, the
 * detail code read from an error message, and the bid result map that GDT's win and loss
 * notifications take.
 */
package com.velrilio.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GDTAdapterProxy extends WMCustomAdapterProxy {
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new GDTDownloadConfirmListener();

    @Override
    public void initializeADN(Context context, Map<String, Object> serverExtra) {
        String appId = (String) serverExtra.get("appId");
        SigmobLog.i(getClass().getSimpleName() + " initializeADN:" + appId);
        GDTAdSdk.start(context, appId, new GDTStartListener(this));
    }

    @Override
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        Map<String, String> token = new HashMap<>();
        token.put("sdkInfo", GDTAdSdk.getSDKInfo((String) serverExtra.get("placementId")));
        return token;
    }

    /** The detail code at the end of a GDT error message ("...详细码：102006" gives "102006"), or "". */
    public static String getDetailCode(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        Matcher matcher = Pattern.compile("详细码[:：]\\s*(\\d+)").matcher(message);
        return matcher.find() ? matcher.group(1) : "";
    }

    /** A win carries the expected cost and the highest losing price; a loss the winning price, reason and winner. */
    public static Map<String, Object> castBiddingInfo(boolean isWin, Map<String, Object> bidInfo) {
        Map<String, Object> info = new HashMap<>();
        if (isWin) {
            info.put("expectCostPrice", bidInfo.get(WMBidUtil.WIN_ECPM));
            info.put("highestLossPrice", bidInfo.get(WMBidUtil.LOSS_ECPM));
        } else {
            info.put("winPrice", bidInfo.get(WMBidUtil.ECPM));
            info.put("lossReason", bidInfo.get(WMBidUtil.REASON));
            info.put("adnId", bidInfo.get(WMBidUtil.ADN));
        }
        return info;
    }
}
