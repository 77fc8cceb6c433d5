/*
 * Sets up the ad SDK for this mediation layer and converts auction results into the form that SDK
 * accepts. initializeADN builds a TTAdConfig from the app id, the app label and the
 * personalized-ads flag, and keeps it in ttAdConfig. It then either reports success at once, waits
 * on an init already in progress, or starts the SDK itself. notifyPrivacyStatusChange rewrites the
 * personalized-ads data on that stored config. castBiddingInfo and getReason are static helpers
 * that the banner and interstitial adapters call.
 */
package com.velrilio.gromore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.base.WMInitManager;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 初始化 GroMore（穿山甲）SDK，并转换竞价结果格式。
 */
public class GroAdapterProxy extends WMCustomAdapterProxy {
    public final String logTag = this.getClass().getSimpleName();
    /**
     * Stays null until initializeADN builds it, and it is reused later by
     * notifyPrivacyStatusChange to push privacy updates.
     */
    public TTAdConfig ttAdConfig;
    /**
     * It is overwritten only when the global WMAdConfig supplies a controller, so otherwise any
     * earlier value stays.
     */
    public WMCustomController customController;

    @Override
    public int getAdapterSdkVersion() {
        return 37000;
    }

    @Override
    public String getNetworkSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public void notifyPrivacyStatusChange() {
        SigmobLog.i(getClass().getSimpleName() + " notifyPrivacyStatusChange");
        // A privacy change that comes before initializeADN is dropped here, but the later init
        // still reads the current flag when it builds the config.
        if (ttAdConfig != null) {
            // The value is "1" when personalized advertising is on and "0" otherwise. It is sent
            // as a one-entry JSON array through setData, then applied with updateAdConfig.
            String personalAdsType = "[{\"name\":\"personal_ads_type\",\"value\":\"0\"}]";
            if (WindMillAd.sharedAds().isPersonalizedAdvertisingOn()) {
                personalAdsType = "[{\"name\":\"personal_ads_type\",\"value\":\"1\"}]";
            }
            ttAdConfig.setData(personalAdsType);
            TTAdSdk.updateAdConfig(ttAdConfig);
        }
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> requiredInfo) {
        try {
            // When getAdManager returns null, nothing is done and no success or failure callback
            // fires.
            if (TTAdSdk.getAdManager() != null) {
                String appId = (String) requiredInfo.get("appId");
                SigmobLog.i(getClass().getSimpleName() + " initializeADN:"+appId+":" + TTAdSdk.isInitSuccess());
                String appName = "unknown";
                // If the label lookup fails, the error is swallowed and appName stays "unknown".
                try {
                    PackageManager packageManager = context.getPackageManager();
                    appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
                } catch (Throwable e) {
                }
                String personalAdsType = "[{\"name\":\"personal_ads_type\",\"value\":\"0\"}]";
                if (WindMillAd.sharedAds().isPersonalizedAdvertisingOn()) {
                    personalAdsType = "[{\"name\":\"personal_ads_type\",\"value\":\"1\"}]";
                }
                WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
                if (adConfig != null) {
                    if (adConfig.getCustomController() != null) {
                        customController = adConfig.getCustomController();
                    }
                }

                TTAdConfig.Builder builder = new TTAdConfig.Builder()
                        .appId(appId)
                        .appName(appName)
                        .useTextureView(true)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .supportMultiProcess(WindMillAd.sharedAds().isSupportMultiProcess())
                        .customController(new AdConfigCustomController(this))
                        .data(personalAdsType)
                        .directDownloadNetworkType(4, 6, 5, 3, 2, 1);
                // Wrapped on its own, so a throw from useMediation is only printed and the config
                // is still built.
                try {
                    builder.useMediation(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                this.ttAdConfig = builder.build();
                // Three cases: the SDK is already ready, so report success; another init is
                // running, so register a listener and wait; or this call starts the SDK itself.
                if (TTAdSdk.isSdkReady()) {
                    callInitSuccess();
                } else {

                    SigmobLog.i(getClass().getSimpleName() + " initializeADN:" + WMInitManager.sharedInstance().isInitiating());
                    if (WMInitManager.sharedInstance().isInitiating()) {
                        WMInitManager.sharedInstance().addInitListener(this, new InitStatusListener(this));
                    } else {
                        // The initiating flag is set before init, so concurrent calls take the
                        // listener branch. The plugin versions are written to SharedPreferences
                        // before TTAdSdk.init runs.
                        WMInitManager.sharedInstance().setInitiating(true);
                        recordInstalledPangleVersions(context, requiredInfo);
                        TTAdSdk.init(context, this.ttAdConfig);
                        TTAdSdk.start(new SdkStartCallback(this));
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any throw during setup is reported as an adapter load failure carrying the
            // throwable's message.
            throwable.printStackTrace();
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage());
        }
    }

    /**
     * 在 SharedPreferences 中标记已安装的穿山甲插件版本，仅与当前 SDK 版本一致的记为 true。
     */
    public final void recordInstalledPangleVersions(Context context, Map<String, Object> requiredInfo) {
        try {
            // The default is true when the key is absent. A value that is not a Boolean throws
            // ClassCastException, which the outer catch swallows, so nothing is recorded.
            boolean forbidPluginUpdate = true;
            Object forbid = requiredInfo.get("forbidPluginUpdate");
            if (forbid != null) {
                forbidPluginUpdate = ((boolean) forbid);
            }
            WMLogUtil.d(logTag, "getInstalledMaxVer forbidPluginUpdate: " + forbidPluginUpdate);
            // When plugin updates are allowed, no INSTALLED flags are written.
            if (forbidPluginUpdate) {
                File pansourceFolder = new File(context.getFilesDir(), "pangle_p");
                WMLogUtil.d(logTag, "getInstalledMaxVer: " + pansourceFolder.exists() + ":" + pansourceFolder.getAbsolutePath());
                if (pansourceFolder.exists()) {
                    File folders = new File(pansourceFolder.getAbsolutePath(), "com.byted.pangle");
                    WMLogUtil.d(logTag, "getInstalledMaxVer: " + folders.exists() + ":" + folders.getAbsolutePath());
                    if (folders.exists()) {
                        File[] files = folders.listFiles(new PangleVersionDirFilter());
                        SharedPreferences metaData = context.getSharedPreferences("pangle_meta_data_sp", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = metaData.edit();

                        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
                        // The current version is the SDK version string with its dots removed and
                        // parsed as an int. For example "1.2.3" becomes 123, which is then
                        // compared with each folder's number.
                        String[] split = sdkVersion.split("\\.");
                        StringBuilder curVer = new StringBuilder();
                        for (int i = 0; i < split.length; i++) {
                            curVer.append(split[i]);
                        }
                        int currentVersion = Integer.parseInt(curVer.toString());
                        // listFiles returns null when the folder can't be listed, and that case is
                        // skipped.
                        if (files != null && files.length > 0) {
                            WMLogUtil.d(logTag, "getInstalledMaxVer: " + files.length);
                            for (File file : files) {
                                // The version is the second "-" separated part of the folder name,
                                // so "name-123" gives 123. A name with no "-" or a non-numeric
                                // part throws, which ends the loop, but flags already committed
                                // stay.
                                String[] fileName = file.getName().split("-");
                                // 版本号
                                int version = Integer.parseInt(fileName[1]);
                                WMLogUtil.d(logTag, "getInstalledMaxVer: " + version + ":" + currentVersion);
                                // Only the folder whose number equals the current SDK version is
                                // marked true. Every other listed version is marked false.
                                if (version == currentVersion) {
                                    edit.putBoolean("INSTALLED_com.byted.pangle-" + version, true);
                                } else {
                                    edit.putBoolean("INSTALLED_com.byted.pangle-" + version, false);
                                }
                                edit.commit();
                            }
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A win returns only auctionBidToWin, taken from the LOSS_ECPM entry. A loss returns
     * auctionPrice from ECPM, plus lossReason and winBidder translated into the SDK's codes.
     * Values are copied as-is, so a missing entry becomes null.
     */
    public static Map<String, Object> castBiddingInfo(boolean isWin, Map bidInfo) {
        Map<String, Object> info = new HashMap<>();

        if (isWin) {
            info.put("auctionBidToWin", bidInfo.get(WMBidUtil.LOSS_ECPM));
        } else {
            info.put("auctionPrice", bidInfo.get(WMBidUtil.ECPM));
            // lossReason 格式需要转换
            String reason = (String) bidInfo.get(WMBidUtil.REASON);
            // This is the default when the reason is empty or matches no case. For example "202"
            // becomes "100", while "203" or any unknown code stays "102".
            String lossReason = "102"; //其它
            if (!TextUtils.isEmpty(reason)) {
                switch (reason) {
                    case "100":
                        lossReason = "2";
                        break;
                    case "202":
                        lossReason = "100";
                        break;
                    case "204":
                        lossReason = "201";
                        break;
                    case "900":
                        lossReason = "1";
                        break;
                    case "203":
                        break;
                }
            }
            info.put("lossReason", lossReason);

            // Known ADN ids map to short bidder names, and any other id, or a missing one, leaves
            // an empty string.
            String winBidder = "";
            String adn = (String) bidInfo.get(WMBidUtil.ADN);
            if (!TextUtils.isEmpty(adn)) {
                switch (adn) {
                    case "11":
                        winBidder = "admob";
                        break;
                    case "19":
                        winBidder = "kuai";
                        break;
                    case "5":
                        winBidder = "applovin";
                        break;
                    case "7":
                        winBidder = "is";
                        break;
                    case "12":
                        winBidder = "tapjoy";
                        break;
                    case "21":
                        winBidder = "bqt";
                        break;
                    case "15":
                        winBidder = "fan";
                        break;
                    case "16":
                        winBidder = "ylh";
                        break;

                }
            }
            info.put("winBidder", winBidder);


        }
        return info;

    }

    /**
     * Returns the digits after "reason:" with optional spaces, so "x reason: 42" gives "42". Empty
     * input, no match or an error gives "".
     */
    public static String getReason(String message) {
        String pattern = "reason:[\\ ]*(\\d+)";
        try {
            if (TextUtils.isEmpty(message)) {
                return "";
            }
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(message);
            if (m.find()) {
                return m.group(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
