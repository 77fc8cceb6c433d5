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
    public TTNativeExpressAd expressAd;
    public View bannerView;

    /**
     * Size comes from localExtra only when both width and height are non-zero; otherwise the
     * server adSize replaces both.
     */
    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            float ad_width = 0;
            float ad_height = 0;
            try {
                if (localExtra != null) {
                    Object ad_key_width = localExtra.get("ad_key_width");
                    if (ad_key_width != null) {
                        ad_width = Float.parseFloat(String.valueOf(ad_key_width));
                    }
                    Object ad_key_height = localExtra.get("ad_key_height");
                    if (ad_key_height != null) {
                        ad_height = Float.parseFloat(String.valueOf(ad_key_height));
                    }
                }
                if (ad_width == 0 || ad_height == 0) {
                    String ad_size = (String) serverExtra.get("adSize");
                    // adSize 格式为 "宽x高"，取值各除以 2
                    int split_idx = ad_size.indexOf("x");
                    String ad_width_str = ad_size.substring(0, split_idx);
                    String ad_height_str = ad_size.substring(split_idx + 1);
                    ad_width = Float.parseFloat(ad_width_str) / 2.0f;
                    ad_height = Float.parseFloat(ad_height_str) / 2.0f;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            String placementId = (String) serverExtra.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + ad_width + ":" + ad_height);

            // A size still at 0 after both sources lands here as a load failure.
            if (activity == null || ad_width <= 0 || ad_height <= 0) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with activity is null or adSize is error"));
                return;
            }
            TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setExpressViewAcceptedSize(ad_width, ad_height)
                    .setAdCount(1)
                    .build(), new BannerLoadListener(GroBannerAdapter.this, activity));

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
        // bannerView is set outside this method, so a loaded ad without its view is still not
        // ready.
        return expressAd != null && bannerView != null;
    }

    @Override
    public void destroyAd() {
        // bannerView is cleared only together with expressAd.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
            bannerView = null;
        }
    }

    @Override
    public Map<String, Object> getNetworkOption() {
        // Returns an empty map, never null, when no ad or no ecpm info is available.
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
    public void notifyBiddingResult(boolean isWin, String channelId, Map<String, Object> winEcpmInfo) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult" + ":" + isWin + ":" + channelId);
        try {
            if (expressAd != null) {
                Map<String, String> optEcpmInfo = WMBidUtil.getBidInfoToOut(isWin, winEcpmInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + winEcpmInfo + ":" + optEcpmInfo);
                // Channel-specific bid info is preferred, with the generic info as the fallback.
                Map<String, String> cpInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, winEcpmInfo, optEcpmInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + cpInfo);
                Map<String, Object> info = null;
                if (cpInfo != null) {
                    info = GroAdapterProxy.castBiddingInfo(isWin,cpInfo);
                } else {
                    info = GroAdapterProxy.castBiddingInfo(isWin,optEcpmInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + info);
                if (isWin) {
                    // A missing price becomes the string "null", so parseDouble throws and the
                    // catch drops the notice.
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
