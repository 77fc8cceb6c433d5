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
    public final String tokenKey = "sdkToken";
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
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> map, Map<String, Object> map2) {
        int i;
        Map<String, String> hashMap = null;
        try {
            String placementId = (String) map2.get("placementId");
            // A single trailing L or l is dropped before parsing, so "12345L" becomes 12345.
            if (placementId.endsWith("L") || placementId.endsWith("l")) {
                placementId = placementId.substring(0, placementId.length() - 1);
            }

            // Orientation is 2 only when playDirection is the string "1", and 1 otherwise.
            i = 1;
            Object obj2 = map2.get("playDirection");
            if (obj2 != null && obj2.equals("1")) {
                i = 2;
            }

            HashMap<String, String> rewardExtra = new HashMap<>();
            if (map != null) {
                try {
                    // TB_UserId is passed on as thirdUserId. It is then removed from the caller's
                    // map, so it stays out of extraData and is gone for later readers of that map.
                    Object uId = map.get("TB_UserId");
                    if (uId != null) {
                        rewardExtra.put("thirdUserId", (String) uId);
                    }

                    map.remove("TB_UserId");

                    // A serialization failure only drops extraData; the token request still goes
                    // ahead.
                    String jsonString = JSONSerializer.Serialize(map);
                    SigmobLog.i(getClass().getSimpleName() + " json " + jsonString);
                    rewardExtra.put("extraData", jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            KsScene build = new KsScene.Builder(Long.parseLong(placementId))
                    .screenOrientation(i)
                    .rewardCallbackExtraData(rewardExtra)
                    .build();
            String bidRequestTokenV2 = KsAdSDK.getLoadManager().getBidRequestTokenV2(build);
            SigmobLog.i(getClass().getSimpleName() + "loadBidding bidRequestToken:" + placementId + ":" + bidRequestTokenV2);

            if (!TextUtils.isEmpty(bidRequestTokenV2)) {

                HashMap<String, String> hashMap5 = new HashMap<>();
                hashMap5.put(tokenKey, bidRequestTokenV2);

                return hashMap5;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return hashMap;
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> adapterExtra) {
        try {
            String appId = (String) adapterExtra.get("appId");
            String apiKey = (String) adapterExtra.get("apiKey");
            SigmobLog.i(getClass().getSimpleName() + " initializeADN:" + appId);

            // When appName is missing or empty, the application label is used instead. Any
            // failure, including a label that is not a String, leaves "unknown".
            String appName = "unknown";
            try {
                Object name = adapterExtra.get("appName");
                if (name == null || TextUtils.isEmpty((CharSequence) name)) {
                    PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                    name = packageManager.getApplicationLabel(applicationInfo);
                }

                appName = (String) name;
            } catch (Throwable th) {

            }

            // The personalization switch is pushed before the SDK is initialized.
            boolean personalisedAdvertisingOn = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
            KsAdSDK.setPersonalRecommend(personalisedAdvertisingOn);

            WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();

            // customController is replaced only when the config supplies one; otherwise any
            // earlier value stays.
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
            // init runs before start. A throw from either is reported as an init failure carrying
            // its message.
            KsAdSDK.init(context, sdkConfig);
            KsAdSDK.start();
        } catch (Throwable th) {
            th.printStackTrace();
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), th.getMessage());
        }
    }

    /**
     * Converts a bid result. A win yields bidEcpm and lossBidEcpm; a loss yields an
     * AdExposureFailedReason and adExposureFailedReasonCode.
     */
    public static Map<String, Object> castBiddingInfo(boolean z, Map map) {
        String str;
        int i = 0;
        HashMap<String, Object> hashMap = new HashMap<>();
        Object obj;
        String str2;
        if (z) {
            hashMap.put("bidEcpm", map.get(WMBidUtil.WIN_ECPM));
            str = "lossBidEcpm";
            obj = map.get(WMBidUtil.LOSS_ECPM);
        } else {
            String str3 = "other";
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            try {
                adExposureFailedReason.setAdnType(2);
                String str4 = (String) map.get(WMBidUtil.ADN);
                // Codes "13", "16" and "21" map to names. An empty or any other code gives
                // "other".
                if (!TextUtils.isEmpty(str4)) {
                    switch (str4) {
                        case "13":
                            str3 = "chuanshanjia";
                            break;
                        case "16":
                            str3 = "guangdiantong";
                            break;
                        case "21":
                            str3 = "baidu";
                            break;
                        default:
                            break;
                    }
                }
                adExposureFailedReason.setAdnName(str3);
                String str5 = (String) map.get(WMBidUtil.ECPM);
                // A non-integer ecpm such as "12.5" throws and is swallowed. The name already set
                // is kept, and the reason object is still returned.
                if (!TextUtils.isEmpty(str5)) {
                    adExposureFailedReason.setWinEcpm(Integer.parseInt(str5));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hashMap.put("adExposureFailedReason", adExposureFailedReason);

            str2 = (String) map.get(WMBidUtil.REASON);
            // Reason mapping is 202→1, 203→2, 204→3, 304→4 and 900→0. An empty or any other value
            // gives 2.
            if (!TextUtils.isEmpty(str2)) {
                switch (str2) {
                    case "202":
                        i = 1;
                        break;
                    case "203":
                        i = 2;
                        break;
                    case "204":
                        i = 3;
                        break;
                    case "304":
                        i = 4;
                        break;
                    case "900":
                        break;
                    default:
                        i = 2;
                        break;
                }
            } else {
                i = 2;
            }

            obj = Integer.valueOf(i);
            str = "adExposureFailedReasonCode";
        }
        hashMap.put(str, obj);
        return hashMap;
    }
}
