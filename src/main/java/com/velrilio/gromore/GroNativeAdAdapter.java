/*
 * Load results from the loader arrive through onNativeAdLoadSuccess and onNativeAdFailToLoad,
 * which become bidding and load callbacks. loadAd replaces nativeAdLoader with a feed loader for
 * native type 1 or a template loader for type 2 and rejects other types. destroyAd, isReady,
 * getNativeAdDataList and notifyBiddingResult all act on that current loader and fall back to no
 * action, false or null while it is null.
 */
package com.velrilio.gromore;

import android.content.Context;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

/**
 * Native adapter that hands loading, readiness and bidding to a NativeAdLoader picked by native
 * type. It implements NativeAdLoadCallback so the loader can report results back through this
 * adapter.
 */
public class GroNativeAdAdapter extends WMCustomNativeAdapter implements NativeAdLoadCallback {

    /**
     * Replaced on each loadAd and kept after destroyAd, since destroyAd does not clear it.
     */
    public NativeAdLoader nativeAdLoader;

    @Override
    public void destroyAd() {
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        if (nativeAdLoader != null) {
            return nativeAdLoader.getNativeAdDataList();
        }
        // Null before the first successful loader creation.
        return null;
    }

    @Override
    public boolean isReady() {
        try {
            if (nativeAdLoader != null) {
                // Any Throwable from the loader is swallowed and reported as not ready.
                return nativeAdLoader.isReady();
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            String placementId = (String) serverExtra.get("placementId");
            int nativeType = getNativeType();
            SigmobLog.i(this.getClass().getSimpleName() + " loadAd:" + placementId + ":" + nativeType);
            // An unsupported type, e.g. 3, fails the load and leaves any earlier loader in place.
            if (nativeType == 1) {
                nativeAdLoader = new NativeFeedLoader(this, this);
            } else if (nativeType == 2) {
                nativeAdLoader = new NativeTemplateLoader(this, this);
            } else {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeType"));
                return;
            }
            nativeAdLoader.load(context, placementId, localExtra);
        } catch (Throwable e) {
            // Catches any Throwable, including a ClassCastException from a non-String placementId
            // or a failure thrown by the loader's load.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMNativeAdData> list, Object price) {
        SigmobLog.i(this.getClass().getSimpleName() + " onNativeAdLoadSuccess:" + price);
        // In bidding type 1 the price goes out first as a BidPrice: null becomes "0.0" and an
        // Integer 150 becomes "150". callLoadSuccess then runs for every bidding type.
        if (getBiddingType() == 1) {
            String priceText = "0.0";
            if (price != null) {
                priceText = String.valueOf(price);
            }
            callLoadBiddingSuccess(new BidPrice(priceText));
        }
        callLoadSuccess(list);
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {
        SigmobLog.i(this.getClass().getSimpleName() + " onNativeAdFailToLoad:" + error.toString());
        // Passes the loader's error through unchanged.
        callLoadFail(error);
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> info) {
        SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult:" + isWin + ":" + price);
        try {
            if (nativeAdLoader != null) {
                // Generic bid info is replaced by the channel-specific map when present and
                // converted by castBiddingInfo; win and loss are then forwarded to the loader
                // rather than to an ad object. A missing price key parses as "null" and the
                // exception is only printed.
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
                    nativeAdLoader.win(Double.parseDouble(String.valueOf(sendWinInfo.get("auctionBidToWin"))));
                } else {
                    nativeAdLoader.loss(Double.parseDouble(String.valueOf(sendWinInfo.get("auctionPrice"))), String.valueOf(sendWinInfo.get("lossReason")),
                            String.valueOf(sendWinInfo.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
