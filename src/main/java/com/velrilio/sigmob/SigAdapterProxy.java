/*
 * Starts the Sigmob SDK for mediation. initializeADN reads the app id and key, takes the app's
 * privacy controller from the shared config (kept in customController, which SigCustomController
 * reads on every call), starts the SDK with a SigCustomController (over the app's activity in
 * front, when there is one) and reports the outcome. getBiddingToken gives the SDK's token for a
 * server-side bid.
 * castBiddingInfo turns a mediation bid result into the map the SDK's win and loss calls take.
 */
package com.velrilio.sigmob;

import android.app.Activity;
import android.content.Context;

import com.czhj.sdk.logger.SigmobLog;
import com.sigmob.windad.WindAdSdk;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.HashMap;
import java.util.Map;

public class SigAdapterProxy extends WMCustomAdapterProxy {
    public WMCustomController customController;

    @Override
    public void initializeADN(Context context, Map<String, Object> serverExtra) {
        try {
            String appId = (String) serverExtra.get("appId");
            String appKey = (String) serverExtra.get("apiKey");
            SigmobLog.i(getClass().getSimpleName() + " initializeADN:" + appId);
            WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
            if (adConfig != null && adConfig.getCustomController() != null) {
                customController = adConfig.getCustomController();
            }
            Activity activity = WindMillAd.sharedAds().getActivity();
            WindAdSdk.start(activity != null ? activity : context, appId, appKey, new SigCustomController(this));
            callInitSuccess();
        } catch (Throwable e) {
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        Map<String, String> token = new HashMap<>();
        token.put("sdkToken", WindAdSdk.getSDKToken((String) serverExtra.get("placementId")));
        return token;
    }

    /** A win carries the winning and the runner-up price; a loss the winning price, winner and reason. */
    public static Map<String, Object> castBiddingInfo(boolean isWin, Map<String, String> bidInfo) {
        Map<String, Object> info = new HashMap<>();
        if (isWin) {
            info.put("winPrice", bidInfo.get(WMBidUtil.WIN_ECPM));
            info.put("secondPrice", bidInfo.get(WMBidUtil.LOSS_ECPM));
        } else {
            info.put("winPrice", bidInfo.get(WMBidUtil.ECPM));
            info.put("winBidder", bidInfo.get(WMBidUtil.ADN));
            info.put("lossReason", bidInfo.get(WMBidUtil.REASON));
        }
        return info;
    }
}
