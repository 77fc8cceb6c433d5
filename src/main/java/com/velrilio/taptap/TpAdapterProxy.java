/*
 * Initializes and reconfigures the TapAd SDK for WindMill mediation. initializeADN reads the app
 * id, key, version, channel and name from the data map and fills in defaults. It builds a
 * TapAdConfig.Builder carrying a personalized-ads flag and a custom-controller proxy, starts the
 * SDK, and reports success or failure to the base class. The builder is kept in a field so that
 * notifyPrivacyStatusChange can replace only the personalized-ads data and push a rebuilt config.
 * That call does nothing until initializeADN has assigned the builder.
 */
package com.velrilio.taptap;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdSdk;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TpAdapterProxy extends WMCustomAdapterProxy {

    public TapAdConfig.Builder adConfigBuilder;
    public WMCustomController customController;

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> data) {
        try {
            // appId must be a decimal string that fits in a long, because withMediaId parses it
            // below; a missing or non-numeric id throws and ends in callInitFail.
            String appId = (String) data.get("appId");
            String appKey = (String) data.get("apiKey");
            String mediaVersion = (String) data.get("media_version");
            if (TextUtils.isEmpty(mediaVersion)) mediaVersion = "1";
            String appChannel = (String) data.get("app_channel");
            if (TextUtils.isEmpty(appChannel))
                appChannel = "ToBid";
            SigmobLog.i(this.getClass().getSimpleName() + " initializeADN:" + appId + ":" + appKey);

            // The name is taken from a non-empty appName entry first, then from the installed app
            // label. Any failure in either step, such as a non-string entry, leaves "unknown".
            String appName = "unknown";
            try {
                Object appNameObj = data.get("appName");
                if (appNameObj != null && !TextUtils.isEmpty((CharSequence) appNameObj)) {
                    appName = (String) appNameObj;
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
                }
            } catch (Throwable ignored) {
            }

            WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
            // customController keeps its earlier value when the shared config or its controller is
            // absent.
            if (adConfig != null && adConfig.getCustomController() != null) {
                this.customController = adConfig.getCustomController();
            }

            adConfigBuilder = new TapAdConfig.Builder()
                    .withMediaId(Long.parseLong(appId)).withMediaName(appName).withMediaKey(appKey)                   //设置媒体id
                    .withMediaVersion(mediaVersion).withGameChannel(appChannel)      //设置渠道号
                    .enableDebug(WMLogUtil.isEnableLog);                     //设置debug版本

            String extra = "";
            try {
                // The data string is a one-element JSON array, e.g.
                // [{"name":"personal_ads_type","value":"1"}] when personalized ads are on and "0"
                // in the value otherwise; on a JSON error it stays empty.
                JSONArray dataJson = new JSONArray();
                JSONObject attribute = new JSONObject();
                attribute.put("name", "personal_ads_type");
                attribute.put("value", WindMillAd.sharedAds().isPersonalizedAdvertisingOn() ? "1" : "0");
                dataJson.put(attribute);
                extra = dataJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            adConfigBuilder = adConfigBuilder.withData(extra).withCustomController(new TapAdCustomControllerProxy(this));      //设置TapAdCustomController

            TapAdSdk.init(context, adConfigBuilder.build());
            // Success is reported only after TapAdSdk.init returns. Any throwable in this method,
            // including the parse of appId, reports ERROR_AD_ADAPTER_LOAD with its message.
            callInitSuccess();
        } catch (Throwable e) {
            e.printStackTrace();
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public void notifyPrivacyStatusChange() {
        SigmobLog.i(this.getClass().getSimpleName() + " notifyPrivacyStatusChange");
        try {
            if (adConfigBuilder != null) {
                String userData = "";
                try {
                    JSONArray dataJson = new JSONArray();
                    JSONObject attribute = new JSONObject();
                    attribute.put("name", "personal_ads_type");
                    attribute.put("value", WindMillAd.sharedAds().isPersonalizedAdvertisingOn() ? "1" : "0");
                    dataJson.put(attribute);
                    userData = dataJson.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reuses the builder from initialization, so every other setting is kept and only
                // the data string changes before the rebuilt config is pushed.
                adConfigBuilder.withData(userData);
                TapAdSdk.updateAdConfig(adConfigBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return "3.16.3.25h1";
    }

    @Override
    public int getAdapterSdkVersion() {
        return 37000;
    }
}
