/*
 * Adapts Kuaishou native ads to the WindMill custom native adapter by choosing a loader for the
 * requested ad and render type and delegating to it. loadAd picks a template, feed or video loader
 * from getNativeAdType and getNativeType, passes this adapter to it as both adapter and
 * NativeAdLoadCallback, and starts the load with the trimmed placement id. The loader answers
 * through onNativeAdLoadSuccess or onNativeAdFailToLoad, which forward to the framework.
 * Readiness, the cached ad list, release and bidding results all go to that same loader.
 */
package com.velrilio.kuaishou;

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

public class KuaiShouNativeAdAdapter extends WMCustomNativeAdapter implements NativeAdLoadCallback {

    /**
     * Null until a load picks a loader type; each supported load replaces it with a new loader.
     */
    public BaseAdController nativeAdLoader;

    @Override
    public void destroyAd() {
        // Releases the loader but keeps the reference, so later isReady and getNativeAdDataList
        // calls still go to the released loader.
        if (null != nativeAdLoader) {
            nativeAdLoader.release();
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        // Returns null rather than an empty list when no load has started.
        return null != nativeAdLoader ? nativeAdLoader.getCachedAds() : null;
    }

    @Override
    public boolean isReady() {
        // Any Throwable from the loader is treated as not ready rather than passed to the caller.
        try {
            if (null != nativeAdLoader) {
                return nativeAdLoader.isLoaded();
            }
        } catch (Throwable throwable) {
            // 忽略异常，视为未就绪
        }
        return false;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {

            String ksslotid = (String) serverExtra.get("placementId");

            // A trailing L or l is dropped, so "12345L" becomes "12345" before it reaches the
            // loader.
            if (ksslotid.endsWith("L") || ksslotid.endsWith("l")) {
                ksslotid = ksslotid.substring(0, ksslotid.length() - 1);
            }

            final int type = getNativeType();
            int adType = getNativeAdType();

            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + ksslotid + ":" + adType + ":" + type);

            // adType 0 requires type 1 or 2, while adType 1 uses the video loader whatever type
            // is. Any other combination fails the load without creating a loader, so a previous
            // loader stays in place.
            if (adType == 0) {
                if (type == 1) {
                    nativeAdLoader = new KuaiShouNativeTemplateLoader(context, this, this);
                } else if (type == 2) {
                    nativeAdLoader = new KuaiShouNativeFeedLoader(context, this, this);
                } else {
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeType"));
                    return;
                }
            } else if (adType == 1) {
                nativeAdLoader = new KuaiShouNativeVideoLoader(context, this, this);
            } else {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeAdType"));
                return;
            }
            // The loader receives both extra maps unchanged along with the trimmed slot id.
            nativeAdLoader.loadAd(ksslotid, localExtra, serverExtra);
        } catch (Throwable e) {
            // Catching Throwable means errors from loader construction as well as from the load
            // call become load failures.
            SigmobLog.e("ks load ", e);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> map) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + isWin + ":" + price);
        try {
            if (nativeAdLoader != null) {
                Map<String, Object> infoToOut = WMBidUtil.getBidInfoToOut(isWin, map);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + map + ":" + infoToOut);
                // Channel-specific info is preferred; when it is null, the generic infoToOut map
                // is converted instead.
                Map<String, Object> biddingInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, map, infoToOut);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + biddingInfo);

                biddingInfo = biddingInfo != null ? KuaiShouAdapterProxy.castBiddingInfo(isWin, biddingInfo) : KuaiShouAdapterProxy.castBiddingInfo(isWin, infoToOut);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + biddingInfo);
                // How a win or a loss is reported to the SDK is left to the loader, which gets the
                // converted map.
                nativeAdLoader.notifyResult(isWin, biddingInfo);
            }
        } catch (Exception e) {
            // Failures while converting or delivering the result are only logged, so this method
            // does not throw.
            e.printStackTrace();
        }
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {
        // Errors from the loader reach the framework unchanged.
        callLoadFail(error);
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMNativeAdData> ads, String price) {
        // For bidding type 1 the bid price is reported before load success, using the price the
        // loader passed back.
        if (null != nativeAdLoader && getBiddingType() == 1) {
            callLoadBiddingSuccess(new BidPrice(price));
        }
        callLoadSuccess(ads);
    }

}
