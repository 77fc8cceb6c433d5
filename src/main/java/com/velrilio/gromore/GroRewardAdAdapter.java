/*
 * Reward-video adapter that loads one ad through the TT ad SDK's mediation layer and reports
 * through a GroRewardVideoListener built with this adapter. The public rewardVideoAd field is the
 * shared state: showAd, isReady, getNetworkOption and notifyBiddingResult all act on it and do
 * nothing or fall back when it is null. loadAd builds the AdSlot from the placement id, user id,
 * serialized localExtra and the server's templateType, and any Throwable during loading becomes a
 * load failure.
 */
package com.velrilio.gromore;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;

import java.util.HashMap;
import java.util.Map;

public class GroRewardAdAdapter extends WMCustomRewardAdapter {

    /**
     * No method here assigns an ad to it; destroyAd clears it.
     */
    public TTRewardVideoAd rewardVideoAd;

    @Override
    public void destroyAd() {
        if (rewardVideoAd != null) {
            // Only the reference is dropped; no destroy call is made on the ad.
            rewardVideoAd = null;
        }
    }

    @Override
    public Map<String, Object> getNetworkOption() {
        // Always returns a map, empty when the ad, its mediation manager or the shown eCPM info is
        // missing; otherwise it holds the network name, slot id and eCPM of the shown ad.
        Map<String, Object> optionMap = new HashMap<>();
        if (rewardVideoAd != null) {
            MediationBaseManager manager = rewardVideoAd.getMediationManager();
            if (manager != null) {
                MediationAdEcpmInfo mediationAdEcpmInfo = manager.getShowEcpm();
                if (mediationAdEcpmInfo != null) {
                    optionMap.put("adnName", mediationAdEcpmInfo.getSdkName());
                    optionMap.put("adnNetworkRitId", mediationAdEcpmInfo.getSlotId());
                    optionMap.put("adnEcpm", mediationAdEcpmInfo.getEcpm());
                }
            }
        }
        return optionMap;
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the mediation manager, fetched twice; a null ad or manager gives
        // false.
        return rewardVideoAd != null && rewardVideoAd.getMediationManager() != null && rewardVideoAd.getMediationManager().isReady();
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            String placementId = (String) serverExtra.get("placementId");
            SigmobLog.i(this.getClass().getSimpleName() + " loadAd " + placementId);

            GroRewardVideoListener rewardVideoLoadListener = new GroRewardVideoListener(this);
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            TTAdNative adNative = ttAdManager.createAdNative(activity);


            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setSupportDeepLink(true)
                    .setUserID(getUserId());
            // localExtra is serialized once and sent both as media extra and as the "pangle" extra
            // object. If serialization fails, both extras are skipped but the load continues.
            if (localExtra != null) {
                try {
                    String extraInfo = JSONSerializer.Serialize(localExtra);
                    SigmobLog.i(this.getClass().getSimpleName() + " json " + extraInfo);

                    builder.setMediaExtra(extraInfo);
                    builder.setMediationAdSlot(new MediationAdSlot.Builder()
                            .setExtraObject("pangle", extraInfo)
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //判断是模版还是原生
            Object templateType = serverExtra.get("templateType");

            // equals compares with String literals, so templateType null, "" or "0" sets a 500x500
            // express size, while "1" or an Integer 0 leaves the size unset.
            if (templateType == null || templateType.equals("") || templateType.equals("0")) {
                builder.setExpressViewAcceptedSize(500, 500);
            }

            adNative.loadRewardVideoAd(builder.build(), rewardVideoLoadListener);
        } catch (Throwable e) {
            // Catches any Throwable, e.g. a NullPointerException when serverExtra is null, and
            // fails the load.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> localExtra) {

        try {

            // Only a null check guards the show; isReady is not consulted, so an ad whose manager
            // is not ready is still passed to showRewardVideoAd.
            if (rewardVideoAd != null) {

                if (this.getBiddingType() == 1) {
                    // In bidding type 1 the eCpm text, e.g. "8.0", is parsed and set on the ad; a
                    // null localExtra or a bad number ends in a play error via the catch.
                    String price = (String) localExtra.get("eCpm");
                    if (price != null) {
                        rewardVideoAd.setPrice(Double.parseDouble(price));
                    }
                }

                rewardVideoAd.showRewardVideoAd(activity);
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示!"));
            }
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> info) {
        SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult " + isWin + ":" + price);
        try {
            if (rewardVideoAd != null) {
                // Generic bid info gives way to the channel-specific map when one exists, and
                // castBiddingInfo converts the result. A win reports auctionBidToWin; a loss
                // reports auctionPrice, lossReason and winBidder, and a missing price key makes
                // parseDouble throw on the text "null", which is only printed.
                Map<String, Object> sendWinInfo = WMBidUtil.getBidInfoToOut(isWin, info);
                SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + info + ":" + sendWinInfo);
                Map<String, Object> bidInfoMap = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, info, sendWinInfo);
                SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----2:" + bidInfoMap);
                if (bidInfoMap != null) {
                    sendWinInfo = GroAdapterProxy.castBiddingInfo(isWin, bidInfoMap);
                } else {
                    sendWinInfo = GroAdapterProxy.castBiddingInfo(isWin, sendWinInfo);
                }
                SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----3:" + sendWinInfo);
                if (isWin) {
                    rewardVideoAd.win(Double.parseDouble(String.valueOf(sendWinInfo.get("auctionBidToWin"))));
                } else {
                    rewardVideoAd.loss(Double.parseDouble(String.valueOf(sendWinInfo.get("auctionPrice"))), String.valueOf(sendWinInfo.get("lossReason")),
                            String.valueOf(sendWinInfo.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
