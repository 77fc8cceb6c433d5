/*
 * Loads a banner ad through the ad SDK and reports its state and auction outcome back to the
 * mediation layer. loadAd works out the size in an order: first from the local extras, and
 * otherwise by halving the server's "WxH" adSize string. It fails early when there is no activity
 * or the size is not positive. expressAd and bannerView are not assigned in this class. isReady
 * needs both, getBannerView returns the view, and destroyAd releases the ad and clears both.
 * notifyBiddingResult turns the bid info into SDK form through GroAdapterProxy.castBiddingInfo and
 * calls win or loss on expressAd.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;

import java.util.HashMap;
import java.util.Map;

public class GroBannerAdapter extends WMCustomBannerAdapter {
    /**
     * This is the loaded ad that win/loss, getNetworkOption and destroyAd act on. Null means
     * nothing is loaded or the ad was destroyed.
     */
    public TTNativeExpressAd expressAd;
    public View bannerView;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // Zero stands for "not given", and it triggers the fallback to the server's adSize.
            float width = 0;
            float height = 0;
            try {
                if (localExtra != null) {
                    Object widthValue = localExtra.get("ad_key_width");
                    if (widthValue != null) {
                        width = Float.parseFloat(String.valueOf(widthValue));
                    }
                    Object heightValue = localExtra.get("ad_key_height");
                    if (heightValue != null) {
                        height = Float.parseFloat(String.valueOf(heightValue));
                    }
                }
                // The fallback applies if either side is missing. For example, an adSize of
                // "640x100" gives width 320 and height 50.
                if (width == 0 || height == 0) {
                    String adSize = (String) serverExtra.get("adSize");
                    // adSize 格式为 "宽x高"，取值各除以 2
                    int splitIndex = adSize.indexOf("x");
                    String widthText = adSize.substring(0, splitIndex);
                    String heightText = adSize.substring(splitIndex + 1);
                    width = Float.parseFloat(widthText) / 2.0f;
                    height = Float.parseFloat(heightText) / 2.0f;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            String placementId = (String) serverExtra.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + width + ":" + height);

            // A size that was never resolved ends in a load failure here, before any SDK call is
            // made.
            if (activity == null || width <= 0 || height <= 0) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with activity is null or adSize is error"));
                return;
            }
            // Requests exactly one express banner at the resolved size. The result arrives in
            // BannerLoadListener, which is given this adapter and the activity.
            TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setExpressViewAcceptedSize(width, height)
                    .setAdCount(1)
                    .build(), new BannerLoadListener(this, activity));

        } catch (Throwable throwable) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return expressAd != null && bannerView != null;
    }

    @Override
    public void destroyAd() {
        // Does nothing when no ad is held. After it runs, isReady is false.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
            bannerView = null;
        }
    }

    @Override
    public Map<String, Object> getNetworkOption() {
        // Returns an empty map, never null, when there is no ad, no mediation manager or no
        // shown-eCPM info.
        Map<String, Object> objectMap = new HashMap<>();
        if (expressAd != null) {
            MediationBaseManager mediationManager = expressAd.getMediationManager();
            if (mediationManager != null) {
                MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                if (showEcpm != null) {
                    objectMap.put("adnName", showEcpm.getSdkName());
                    objectMap.put("adnNetworkRitId", showEcpm.getSlotId());
                    objectMap.put("adnEcpm", showEcpm.getEcpm());
                }
            }
        }
        return objectMap;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> winEcpmInfo) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult" + ":" + isWin + ":" + price);
        try {
            if (expressAd != null) {
                Map<String, String> optEcpmInfo = WMBidUtil.getBidInfoToOut(isWin, winEcpmInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + winEcpmInfo + ":" + optEcpmInfo);
                Map<String, String> cpInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, winEcpmInfo, optEcpmInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + cpInfo);
                Map<String, Object> info = null;
                // Channel-specific bid info is preferred when getBidInfoWithChannel returns it.
                // The general outbound info is used otherwise.
                if (cpInfo != null) {
                    info = GroAdapterProxy.castBiddingInfo(isWin,cpInfo);
                } else {
                    info = GroAdapterProxy.castBiddingInfo(isWin,optEcpmInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + info);
                // A missing price turns into the string "null", so parseDouble throws. The catch
                // below then swallows it, and neither win nor loss is sent.
                if (isWin) {
                    expressAd.win(Double.parseDouble(String.valueOf(info.get("auctionBidToWin"))));
                } else {
                    expressAd.loss(Double.parseDouble(String.valueOf(info.get("auctionPrice"))), String.valueOf(info.get("lossReason")), String.valueOf(info.get("winBidder")));
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

}
