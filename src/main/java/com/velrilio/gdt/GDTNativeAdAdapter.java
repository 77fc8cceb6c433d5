/*
 * Bridges the WindMill native-ad interface to one of two wrapper kinds, picked from the native ad
 * type and native type. loadAd creates the wrapper and passes this adapter to it twice, as the
 * owning adapter and as its GDTNativeAdLoadCallback. The wrapper then reports load success or
 * failure, exposure, clicks and render failures back through the callback methods here, which
 * forward them to the matching call methods. Readiness, the ad data list, bidding results, resume
 * and destroy are all delegated to the current wrapper.
 */
package com.velrilio.gdt;

import android.app.Activity;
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

public class GDTNativeAdAdapter extends WMCustomNativeAdapter implements GDTNativeAdLoadCallback {

    /**
     * Replaced on every successful loadAd; it stays null when the type combination is unsupported.
     */
    public NativeAdWrapper nativeAdWrapper;

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        // Returns null rather than an empty list when nothing has been loaded.
        if (nativeAdWrapper != null) {
            return nativeAdWrapper.getNativeAdDataList();
        }
        return null;

    }

    @Override
    public boolean isReady() {
        // Any Throwable from the wrapper is swallowed and reported as not ready.
        try {
            if (nativeAdWrapper != null) {
                return nativeAdWrapper.isReady();
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    @Override
    public void destroyAd() {
        // The wrapper is destroyed but the field keeps it, so later calls still reach the
        // destroyed wrapper until the next load replaces it.
        if (nativeAdWrapper != null) {
            nativeAdWrapper.destroy();
        }
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            String placementId = (String) serverExtra.get("placementId");
            int nativeType = getNativeType();
            int nativeAdType = getNativeAdType();
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + nativeAdType + ":" + nativeType);
            // Type 0 picks the express wrapper, and type 1 picks the template wrapper. Any other
            // value fails the load before a wrapper exists.
            switch (nativeAdType) {
                case 0:
                    nativeAdWrapper = new GDTNativeExpressAdapter(context, this, this);
                    break;
                case 1:
                    // nativeType 2 builds the template wrapper with true and nativeType 1 builds
                    // it with false; for example, nativeType 3 fails the load.
                    if (nativeType == 2) {
                        nativeAdWrapper = new NativeTemplateAdWrapper(context, true, this, this);
                    } else if (nativeType == 1) {
                        nativeAdWrapper = new NativeTemplateAdWrapper(context, false, this, this);
                    } else {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeType"));
                        return;
                    }
                    break;
                default:
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeAdType"));
                    return;
            }
            // Loading is handed to the wrapper, whose result comes back through
            // onNativeAdLoadSuccess or onNativeAdFailToLoad.
            nativeAdWrapper.loadAd(placementId, localExtra, serverExtra);
        } catch (Throwable throwable) {
            // Any Throwable, such as a null serverExtra or a failing constructor, becomes a load
            // failure carrying its message.
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + throwable);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String secPriceStr, Map<String, Object> extra) {
        SigmobLog.i(getClass().getSimpleName() + "notifyBiddingResult:" + isWin + ":" + secPriceStr);
        try {
            //回传结果给gdt
            if (nativeAdWrapper != null) {
                Map<String, Object> bidRawInfo = WMBidUtil.getBidInfoToOut(isWin, extra);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + extra + ":" + bidRawInfo);

                Map<String, Object> realBidMap = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, extra, bidRawInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + realBidMap);
                Map<String, Object> bidRealInfo;
                // The channel-specific map is preferred, with the generic map from getBidInfoToOut
                // as the fallback.
                if (realBidMap != null) {
                    bidRealInfo = GDTAdapterProxy.castBiddingInfo(isWin, realBidMap);
                } else {
                    bidRealInfo = GDTAdapterProxy.castBiddingInfo(isWin, bidRawInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + bidRealInfo);

                if (isWin) {
                    nativeAdWrapper.sendWinNotification(bidRealInfo);
                } else {
                    nativeAdWrapper.sendLossNotification(bidRealInfo);
                }
            }
        } catch (Exception e) {
            //回传价格异常
            e.printStackTrace();
        }
    }

    @Override
    public void onADClicked(WMNativeAdData wmNativeAdData) {
        callNativeAdClick(wmNativeAdData);
    }

    @Override
    public void onADExposure(WMNativeAdData wmNativeAdData) {
        callNativeAdShow(wmNativeAdData);
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {
        SigmobLog.i(getClass().getSimpleName() + " onNativeAdFailToLoad:" + error.toString());
        callLoadFail(error);
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMNativeAdData> list, int price) {
        SigmobLog.i(getClass().getSimpleName() + " onNativeAdLoadSuccess:" + price);
        // Only bidding type 1 reports the price, and it does so before callLoadSuccess; a price of
        // 150 becomes BidPrice("150").
        if (nativeAdWrapper != null && getBiddingType() == 1) {
            BidPrice bidPrice = new BidPrice(String.valueOf(price));
            callLoadBiddingSuccess(bidPrice);
        }
        // Success is reported for every bidding type, and the list is passed on unchanged.
        callLoadSuccess(list);
    }

    @Override
    public void onRenderFail(WMNativeAdData wmNativeAdData, WMAdapterError error) {
        callNativeAdShowError(wmNativeAdData, error);
    }

    @Override
    public void onResume(Activity activity) {
        // Resume is forwarded only after a wrapper has been created.
        if (nativeAdWrapper != null) {
            this.nativeAdWrapper.onResume(activity);
        }
    }
}
