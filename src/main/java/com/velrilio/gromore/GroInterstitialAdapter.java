/*
 * Interstitial adapter that hands loading and showing to a GroFullScreenAdapter wrapper and reads
 * the wrapper's fullScreenVideoAd. loadAd creates a fresh wrapper for interstitial types 1 and 2
 * and fails for any other type. isReady and showAd both require the wrapper, its ad and the ad's
 * mediation manager to exist and report ready. notifyBiddingResult converts the bid info with
 * GroAdapterProxy.castBiddingInfo and sends win or loss through the ad as a TTClientBidding.
 */
package com.velrilio.gromore;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 穿山甲插屏广告
 */
public class GroInterstitialAdapter extends WMCustomInterstitialAdapter {
    /**
     * Set by each loadAd and dropped by destroyAd. Null means no load has been started since the
     * last destroy.
     */
    public GroFullScreenAdapter videoAdWrapper;

    @Override
    public boolean isReady() {
        try {
            // Ready only when every link in the chain is non-null and the mediation manager
            // reports ready. Any throw while checking is treated as not ready.
            return !(videoAdWrapper == null || videoAdWrapper.fullScreenVideoAd == null || videoAdWrapper.fullScreenVideoAd.getMediationManager() == null) && videoAdWrapper.fullScreenVideoAd.getMediationManager().isReady();
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void destroyAd() {
        // Only drops the references; the ad object is not destroyed here.
        if (videoAdWrapper != null) {
            if (videoAdWrapper.fullScreenVideoAd != null)
                videoAdWrapper.fullScreenVideoAd = null;
            videoAdWrapper = null;
        }
    }

    @Override
    public Map<String, Object> getNetworkOption() {
        // Returns null when there is no wrapper, but an empty map when the wrapper exists and has
        // no ad, manager or eCPM info.
        if (videoAdWrapper != null) {
            Map<String, Object> objectMap = new HashMap<>();
            TTFullScreenVideoAd fullScreenVideoAd = videoAdWrapper.fullScreenVideoAd;
            if (fullScreenVideoAd != null) {
                MediationBaseManager mediationManager = fullScreenVideoAd.getMediationManager();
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
        return null;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            String placementId = (String) serverExtra.get("placementId");
            // Types 1 and 2 take the same full-screen path. Any other value fails the load at
            // once.
            int adType = getInterstitialAdType();
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + adType);
            switch (adType) {
                case 1:
                case 2:
                    // Each load replaces the previous wrapper, so any earlier ad is no longer
                    // reachable from this adapter.
                    videoAdWrapper = new GroFullScreenAdapter(this);
                    videoAdWrapper.loadAd(activity, placementId, serverExtra);
                    break;
                default:
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "can not get tt adType"));
                    break;
            }
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "catch TT loadAd error " + e.getMessage()));
        }

    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> localExtra) {
        try {
            // Uses the same readiness chain as isReady. If it fails, a play error is reported
            // instead of calling the wrapper.
            if (videoAdWrapper != null && videoAdWrapper.fullScreenVideoAd != null && videoAdWrapper.fullScreenVideoAd.getMediationManager() != null && videoAdWrapper.fullScreenVideoAd.getMediationManager().isReady()) {
                videoAdWrapper.showAd(activity, localExtra);
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            }
        } catch (Throwable throwable) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "catch TT presentVideoAd error " + throwable.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String bidPrice, Map<String, Object> winEcpmInfo) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult" + ":" + isWin + ":" + bidPrice);
        // Without a wrapper no ad was loaded, so no result is sent to the SDK.
        if (videoAdWrapper == null) {
            return;
        }

        try {
            Map<String, String> optEcpmInfo = WMBidUtil.getBidInfoToOut(isWin, winEcpmInfo);
            SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + winEcpmInfo + ":" + optEcpmInfo);
            Map<String, String> cpInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, winEcpmInfo, optEcpmInfo);
            SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + cpInfo);
            Map<String, Object> info = null;
            // Channel-specific bid info is used when present, and the general outbound info
            // otherwise.
            if (cpInfo != null) {
                info = GroAdapterProxy.castBiddingInfo(isWin,cpInfo);
            } else {
                info = GroAdapterProxy.castBiddingInfo(isWin,optEcpmInfo);
            }
            SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + info);
            if (isWin) {
                // A missing price parses from "null" and throws. The catch below swallows it, so
                // no result is sent.
                double price = Double.parseDouble(String.valueOf(info.get("auctionBidToWin")));
                TTClientBidding clientBidding = videoAdWrapper.fullScreenVideoAd;
                // fullScreenVideoAd can still be null if the load has not finished, and in that
                // case the win is skipped.
                if (clientBidding != null) {
                    clientBidding.win(price);
                }
            } else {
                double price = Double.parseDouble(String.valueOf(info.get("auctionPrice")));
                String lossReason = String.valueOf(info.get("lossReason"));
                String winBidder = String.valueOf(info.get("winBidder"));
                TTClientBidding clientBidding = videoAdWrapper.fullScreenVideoAd;
                // As with a win, the loss is reported only once the full-screen ad exists.
                if (clientBidding != null) {
                    clientBidding.loss(price, lossReason, winBidder);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
