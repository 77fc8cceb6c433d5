/*
 * Connects the KuaiShou network to the mediation SDK. It reports adapter and network versions and
 * initializes the KuaiShou SDK with app credentials and privacy settings. It builds the bidding
 * token the network needs for server bidding. castBiddingInfo converts a win or loss result into
 * the map the KuaiShou loaders receive. Initialization stores the app's custom controller on this
 * proxy and hands the proxy to KuaiShouCustomController.
 */
package com.velrilio.kuaishou;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.logger.SigmobLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.HashMap;
import java.util.Map;

public class KuaiShouAdapterProxy extends WMCustomAdapterProxy {
    /**
     * Key under which getBiddingToken returns the token.
     */
    public final String tokenKey = "sdkToken";
    /**
     * Holds the app's custom controller when the global ad config supplies one, and stays null
     * otherwise.
     */
    public WMCustomController customController;

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public int getAdapterSdkVersion() {
        return 37000;
    }

    @Override
    public String getNetworkSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        int orientation;
        try {
            // A trailing L or l is stripped so the id parses as a long, so "123456L" becomes
            // "123456". A missing or non-numeric id throws, and the method returns null.
            String placementId = (String) serverExtra.get("placementId");
            if (placementId.endsWith("L") || placementId.endsWith("l")) {
                placementId = placementId.substring(0, placementId.length() - 1);
            }

            // Orientation defaults to 1 and becomes 2 only when playDirection is the string "1".
            orientation = 1;
            Object playDirection = serverExtra.get("playDirection");
            if (playDirection != null && playDirection.equals("1")) {
                orientation = 2;
            }

            HashMap<String, String> rewardExtra = new HashMap<>();
            if (localExtra != null) {
                try {
                    // TB_UserId is moved out of localExtra into thirdUserId, so the caller's map
                    // loses that key. The rest of that map is serialized as extraData.
                    Object uId = localExtra.get("TB_UserId");
                    if (uId != null) {
                        rewardExtra.put("thirdUserId", (String) uId);
                    }

                    localExtra.remove("TB_UserId");

                    String jsonString = JSONSerializer.Serialize(localExtra);
                    SigmobLog.i(getClass().getSimpleName() + " json " + jsonString);
                    rewardExtra.put("extraData", jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            KsScene scene = new KsScene.Builder(Long.parseLong(placementId))
                    .screenOrientation(orientation)
                    .rewardCallbackExtraData(rewardExtra)
                    .build();
            String bidRequestTokenV2 = KsAdSDK.getLoadManager().getBidRequestTokenV2(scene);
            SigmobLog.i(getClass().getSimpleName() + "loadBidding bidRequestToken:" + placementId + ":" + bidRequestTokenV2);

            // A null or empty token counts as failure, as does any exception, and both return null
            // instead of a map.
            if (!TextUtils.isEmpty(bidRequestTokenV2)) {

                HashMap<String, String> token = new HashMap<>();
                token.put(tokenKey, bidRequestTokenV2);

                return token;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> adapterExtra) {
        try {
            String appId = (String) adapterExtra.get("appId");
            String apiKey = (String) adapterExtra.get("apiKey");
            SigmobLog.i(getClass().getSimpleName() + " initializeADN:" + appId);

            // appName prefers the configured value, then the application label from the package
            // manager. It stays "unknown" if either lookup or the cast fails.
            String appName = "unknown";
            try {
                Object name = adapterExtra.get("appName");
                if (name == null || TextUtils.isEmpty((CharSequence) name)) {
                    PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                    name = packageManager.getApplicationLabel(applicationInfo);
                }

                appName = (String) name;
            } catch (Throwable e) {

            }

            // The global personalized-ads setting is passed to the SDK before init.
            boolean personalisedAdvertisingOn = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
            KsAdSDK.setPersonalRecommend(personalisedAdvertisingOn);

            WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();

            if (adConfig != null && adConfig.getCustomController() != null) {
                customController = adConfig.getCustomController();
            }

            SdkConfig sdkConfig = new SdkConfig.Builder()
                    .appId(appId)
                    .appName(appName)
                    .appKey(apiKey)
                    .showNotification(true)
                    .customController(new KuaiShouCustomController(this))
                    .setStartCallback(new KuaiShouInitCallback(this))
                    .build();
            // init runs before start, and the start result is delivered to KuaiShouInitCallback.
            // Exceptions thrown here are reported through callInitFail instead.
            KsAdSDK.init(context, sdkConfig);
            KsAdSDK.start();
        } catch (Throwable e) {
            e.printStackTrace();
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    /**
     * Builds the bid-result map from the WMBidUtil keys. A win yields bidEcpm and lossBidEcpm, and
     * a loss yields an AdExposureFailedReason plus adExposureFailedReasonCode.
     */
    public static Map<String, Object> castBiddingInfo(boolean isWin, Map map) {
        String key;
        int reasonCode = 0;
        HashMap<String, Object> info = new HashMap<>();
        Object value;
        String reason;
        if (isWin) {
            info.put("bidEcpm", map.get(WMBidUtil.WIN_ECPM));
            key = "lossBidEcpm";
            value = map.get(WMBidUtil.LOSS_ECPM);
        } else {
            String adnName = "other";
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            try {
                // Three known ADN codes map to fixed winner names, and any other or empty code
                // keeps "other". A non-numeric ecpm throws and is caught, so the reason is still
                // added with no win ecpm.
                adExposureFailedReason.setAdnType(2);
                String adn = (String) map.get(WMBidUtil.ADN);
                if (!TextUtils.isEmpty(adn)) {
                    switch (adn) {
                        case "13":
                            adnName = "chuanshanjia";
                            break;
                        case "16":
                            adnName = "guangdiantong";
                            break;
                        case "21":
                            adnName = "baidu";
                            break;
                        default:
                            break;
                    }
                }
                adExposureFailedReason.setAdnName(adnName);
                String ecpm = (String) map.get(WMBidUtil.ECPM);
                if (!TextUtils.isEmpty(ecpm)) {
                    adExposureFailedReason.setWinEcpm(Integer.parseInt(ecpm));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            info.put("adExposureFailedReason", adExposureFailedReason);

            // Reason 202 maps to 1, 203 to 2, 204 to 3, 304 to 4 and 900 to 0. Any other value, or
            // an empty reason, gives 2, so "500" becomes 2.
            reason = (String) map.get(WMBidUtil.REASON);
            if (!TextUtils.isEmpty(reason)) {
                switch (reason) {
                    case "202":
                        reasonCode = 1;
                        break;
                    case "203":
                        reasonCode = 2;
                        break;
                    case "204":
                        reasonCode = 3;
                        break;
                    case "304":
                        reasonCode = 4;
                        break;
                    case "900":
                        break;
                    default:
                        reasonCode = 2;
                        break;
                }
            } else {
                reasonCode = 2;
            }

            value = reasonCode;
            key = "adExposureFailedReasonCode";
        }
        info.put(key, value);
        return info;
    }
}
