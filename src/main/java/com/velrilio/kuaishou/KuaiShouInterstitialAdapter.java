/*
 * Interstitial adapter for the KuaiShou network that picks a concrete loader by interstitial ad
 * type. It delegates load, show, readiness, bidding results and destruction to that loader. The
 * loader gets this object both as owning adapter and as its InterstitialAdCallback. Loader events
 * therefore return through the callback methods here and are re-emitted as the mediation SDK's
 * call* events.
 */
package com.velrilio.kuaishou;

import android.app.Activity;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class KuaiShouInterstitialAdapter extends WMCustomInterstitialAdapter implements InterstitialAdCallback {

    /**
     * Null until loadAd picks a loader and again after destroyAd, and every delegating method
     * checks it first.
     */
    public BaseInterstitialAdapter adLoader;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            String placementId = (String) serverExtra.get("placementId");
            int adType = getInterstitialAdType();

            // The id gets the same suffix stripping as the bidding token, so "123456L" loads as
            // "123456". A missing placementId throws and is reported as a load failure.
            if (placementId.endsWith("L") || placementId.endsWith("l")) {
                placementId = placementId.substring(0, placementId.length() - 1);
            }

            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + adType);

            // Type 1 uses the full-screen video loader and types 0 and 2 use the interstitial
            // loader. Any other type fails the load without creating a loader.
            if (adType == 1) {
                adLoader = new KsFullScreenVideoAdapter(this, this);

            } else if (adType == 0 || adType == 2) {
                adLoader = new KsInterstitialAdapter(this, this);
            } else {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "can not get ks adType"));
                return;
            }

            adLoader.loadAd(placementId);
        } catch (Throwable e) {
            SigmobLog.e("ks loadAd fail:", e);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "catch TT loadAd error " + e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra) {
        try {
            // Showing requires a loader that reports ready, otherwise a play error is sent
            // instead.
            if (adLoader != null && adLoader.isReady()) {
                adLoader.show(activity, serverExtra);
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            }
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "catch ks presentVideoAd error " + e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        try {
            if (adLoader != null) {
                return adLoader.isReady();
            }
        } catch (Throwable e) {
            SigmobLog.e("ks isReady fail:", e);
        }

        return false;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> map) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + isWin + ":" + price);
        try {
            if (adLoader != null) {
                Map<String, String> bidInfoToOut = WMBidUtil.getBidInfoToOut(isWin, map);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + map + ":" + bidInfoToOut);
                // The channel-specific bid info is preferred, and the generic map is used only
                // when it is null. Either one is converted by castBiddingInfo before it reaches
                // the loader.
                Map<String, String> bidInfoWithChannel = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, map, bidInfoToOut);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + bidInfoWithChannel);
                Map<String, Object> biddingInfo;
                if (bidInfoWithChannel != null) {
                    biddingInfo = KuaiShouAdapterProxy.castBiddingInfo(isWin, bidInfoWithChannel);
                } else {
                    biddingInfo = KuaiShouAdapterProxy.castBiddingInfo(isWin, bidInfoToOut);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + biddingInfo);
                adLoader.notifyBiddingResult(isWin, biddingInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyAd() {
        if (adLoader != null) {
            adLoader.destroy();
            // Clearing the loader makes isReady false and turns later showAd calls into play
            // errors until the next load.
            adLoader = null;
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess() {
        callLoadSuccess();
    }

    /**
     * Preload success is ignored, and only onInterstitialAdLoadSuccess reports a completed load.
     */
    @Override
    public void onInterstitialAdPreLoadSuccess() {

    }

    @Override
    public void onInterstitialAdFailToLoad(WMAdapterError error) {
        callLoadFail(error);
    }

    @Override
    public void onInterstitialAdStartPlaying() {
        callVideoAdShow();
    }

    @Override
    public void onInterstitialAdFailToPlaying(WMAdapterError error) {
        callVideoAdPlayError(error);
    }

    @Override
    public void onInterstitialAdPlayEnd() {
        callVideoAdPlayComplete();
    }

    @Override
    public void onInterstitialAdClick() {
        callVideoAdClick();
    }

    @Override
    public void onInterstitialAdClose() {
        callVideoAdClosed();
    }

    /**
     * Wraps the loader's price string in a BidPrice for the mediation SDK.
     */
    @Override
    public void adapterDidLoadBiddingPriceSuccess(String price) {
        callLoadBiddingSuccess(new BidPrice(price));
    }
}
