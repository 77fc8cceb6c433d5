/*
 * Native ad adapter that picks one of four FeedAdHolder loaders from getNativeType and
 * getNativeAdType, stores it in nativeAd and hands it the load. The loader reports back through
 * the NativeAdCallback methods at the end of this file, which forward the bid price and ad data to
 * the mediation base class. Readiness, ad data, request_id, bid outcome and destroy are all
 * delegated to the stored loader.
 */
package com.velrilio.toutiao;

import android.content.Context;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouTiaoNativeAdAdapter extends WMCustomNativeAdapter implements NativeAdCallback {

    /**
     * Replaced only when a supported type pair is chosen; an unsupported pair leaves the previous
     * value in place.
     */
    public FeedAdHolder nativeAd;

    @Override
    public void destroyAd() {
        // The holder is destroyed but the reference is kept, so later calls such as isReady still
        // reach it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        // Returns a new map holding only request_id, or null when there is no loader, no extra
        // info or no entry.
        FeedAdHolder ad = nativeAd;
        if (ad != null) {
            Map<String, Object> map = ad.getMediaExtraInfo();
            if (map != null) {
                Object requestId = map.get("request_id");
                if (requestId != null) {
                    Map<String, Object> wmMap = new HashMap<>();
                    wmMap.put("request_id", requestId);
                    return wmMap;
                }
            }
        }
        return null;
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        // Null until a loader has been chosen by loadAd.
        if (nativeAd != null) {
            return nativeAd.getNativeAdDataList();
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // Any error from the loader is swallowed and reported as not ready.
        try {
            if (nativeAd != null) {
                return nativeAd.isAdReady();
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtraParams, Map<String, Object> serverExtraParams) {
        try {
            String placementId = (String) serverExtraParams.get("placementId");
            int nativeType = this.getNativeType();
            int nativeAdType = this.getNativeAdType();
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + nativeType + ":" + nativeAdType);

            FeedAdHolder feedAdLoader;
            // Type 1 with ad type 0 or 1 uses NativeFeedAdLoader or NativeDrawAdLoader. Type 2
            // uses ExpressFeedAdLoader or ExpressDrawAdLoader, so nativeType 2 with nativeAdType 1
            // gives ExpressDrawAdLoader. Any other pair fails the load and returns without
            // touching nativeAd.
            switch (nativeType) {
                case 1:
                    switch (nativeAdType) {
                        case 0:
                            feedAdLoader = new NativeFeedAdLoader(this, this);
                            break;
                        case 1:
                            feedAdLoader = new NativeDrawAdLoader(this, this);
                            break;
                        default:
                            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                    "not support nativeAdType"));
                            return;
                    }
                    break;
                case 2:

                    switch (nativeAdType) {
                        case 0:
                            feedAdLoader = new ExpressFeedAdLoader(this, this);
                            break;
                        case 1:
                            feedAdLoader = new ExpressDrawAdLoader(this, this);
                            break;
                        default:
                            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                    "not support nativeAdType"));
                            return;
                    }

                    break;
                default:
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                            "not support nativeType"));
                    return;
            }

            // Stored before the loader starts, so a callback fired during loadAd already finds it
            // in nativeAd.
            this.nativeAd = feedAdLoader;

            feedAdLoader.loadAd(context, placementId, localExtraParams, serverExtraParams);

        } catch (Throwable throwable) {
            // Catching Throwable turns a missing placementId map or a loader failure into a load
            // error.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> callbackInfo) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult:" + isWin + ":" + price);

        try {
            // Without a loader the outcome is only logged.
            if (nativeAd != null) {

                Map<String, Object> biddingInfo = WMBidUtil.getBidInfoToOut(isWin, callbackInfo);

                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" +
                        isWin + ":" + callbackInfo + ":" + biddingInfo);

                Map<String, Object> channelBiddingInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, callbackInfo, biddingInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + channelBiddingInfo);

                // The channel-specific map is preferred; the generic one from getBidInfoToOut is
                // the fallback.
                if (channelBiddingInfo != null) {
                    biddingInfo = TouTiaoAdapterProxy.castBiddingInfo(isWin, channelBiddingInfo);
                } else {
                    biddingInfo = TouTiaoAdapterProxy.castBiddingInfo(isWin, biddingInfo);
                }

                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + biddingInfo);

                if (isWin) {
                    // A missing key becomes the text "null", which parseDouble rejects; the catch
                    // below then means neither win nor loss reaches the loader.
                    nativeAd.win(Double.parseDouble(String.valueOf(biddingInfo.get("auctionBidToWin"))));
                } else {
                    nativeAd.loss(Double.parseDouble(String.valueOf(biddingInfo.get("auctionPrice"))), String.valueOf(biddingInfo.get("lossReason")), String.valueOf(biddingInfo.get("winBidder")));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {
        SigmobLog.i(getClass().getSimpleName() + " onNativeAdFailToLoad:" + error.toString());
        this.callLoadFail(error);
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMNativeAdData> ads, Object ecpm) {
        SigmobLog.i(getClass().getSimpleName() + " onNativeAdLoadSuccess:" + ecpm);

        // For bidding type 1 the price is reported before the ads. A null ecpm is sent as "0", and
        // an ecpm of 350 becomes "350".
        if (getBiddingType() == 1) {
            String bidPrice = "0";
            if (ecpm != null) {
                bidPrice = String.valueOf(ecpm);
            }
            this.callLoadBiddingSuccess(new BidPrice(bidPrice));
        }
        // Called for both bidding and non-bidding loads, after any price report.
        this.callLoadSuccess(ads);
    }
}
