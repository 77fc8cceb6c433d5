/*
 * Adapts the network SDK's splash ad to the mediation layer's custom splash adapter. loadAd builds
 * a request from the server extras and creates the splash object, which registers this adapter as
 * its listener. The SDK then answers through the onSplashAd callbacks, and each one is turned into
 * the matching call* notification to mediation. showAd, isReady and notifyBiddingResult all act on
 * the splashAd made by the last load. The bidding type decides how loading starts and whether
 * prices are exchanged.
 */
package com.velrilio.sigmob;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class SigSplashAdAdapter extends WMCustomSplashAdapter implements WindSplashADListener {

    /**
     * Set on each load and cleared by destroyAd. While it is null, isReady is false and showAd
     * reports an error instead of showing.
     */
    public WindSplashAD splashAd;

    @Override
    public void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        try {
            // A missing placementId gives null here. Any exception thrown while building or
            // loading the request is caught below and reported as a load failure, so it never
            // reaches the caller.
            final String placementId = (String) serverExtras.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId);
            WindSplashAdRequest windSplashAdRequest = new WindSplashAdRequest(placementId, getUserId(), serverExtras);
            // The ext options map carries only the load id, and it is attached only when a load id
            // exists.
            if (!TextUtils.isEmpty(getLoadId())) {
                HashMap<String, Object> extOptions = new HashMap<>();
                extOptions.put("loadId", getLoadId());
                windSplashAdRequest.setExtOptions(extOptions);
            }
            windSplashAdRequest.setDisableAutoHideAd(true);
            // Built after the request is fully configured, because the constructor takes the
            // request. Passing this registers the adapter for every splash callback.
            splashAd = new WindSplashAD(windSplashAdRequest, this);
            int biddingType = getBiddingType();
            // Bidding type 0 loads from the header-bidding response; type 1 sets floor and currency first.
            if (biddingType == 0) {
                splashAd.loadAd(getHbResponseStr());
            } else {
                if (biddingType == 1) {
                    try {
                        Object bidFloorObj = serverExtras.get("bidFloor");
                        if (bidFloorObj != null) {
                            // The floor must arrive as an Integer. Any other type throws
                            // ClassCastException, which is caught here so the load still goes
                            // ahead without a floor.
                            splashAd.setBidFloor((Integer) bidFloorObj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Currency is fixed to CNY for every type-1 load.
                    splashAd.setCurrency("CNY");
                }
                // Bidding types other than 0 and 1 skip floor and currency and load plainly.
                splashAd.loadAd();
            }
        } catch (Exception e) {
            // The exception message becomes the error text of the load failure.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return splashAd != null && splashAd.isReady();
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, Map<String, Object> localExtra) {
        try {
            if (splashAd != null) {
                if (getBiddingType() == 1) {
                    try {
                        Object eCpmObj = localExtra.get("eCpm");
                        if (eCpmObj != null) {
                            // The price arrives as a String and is parsed to an int, so "350"
                            // becomes 350. A non-numeric or non-String value throws, the exception
                            // is caught, and the ad is still shown, just without a bid eCPM.
                            splashAd.setBidEcpm(Integer.parseInt((String) eCpmObj));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                splashAd.show(container);
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mSplashAd is not ready"));
            }
        } catch (final Throwable e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void destroyAd() {
        if (splashAd != null) {
            // Only drops the reference. isReady then turns false, and a later showAd reports an
            // error until loadAd runs again.
            splashAd = null;
        }
    }

    @Override
    public void onSplashAdLoadSuccess(String placementId) {
        SigmobLog.i(this.getClass().getSimpleName() + " onSplashAdLoadSuccess:" + placementId);
        // For type 1 the price is reported before load success, so mediation already holds the
        // eCPM when it learns the ad is ready.
        if (splashAd != null && getBiddingType() == 1) {
            callLoadBiddingSuccess(new BidPrice(splashAd.getEcpm()));
        }
        callLoadSuccess();
    }

    @Override
    public void onSplashAdLoadFail(WindAdError windAdError, String placementId) {
        SigmobLog.i(this.getClass().getSimpleName() + " onSplashAdLoadFail:" + windAdError.toString());
        callLoadFail(new WMAdapterError(windAdError.getErrorCode(), windAdError.getMessage()));
    }

    @Override
    public void onSplashAdShow(String placementId) {
        callSplashAdShow();
    }

    @Override
    public void onSplashAdShowError(WindAdError windAdError, String placementId) {
        callSplashAdShowError(new WMAdapterError(windAdError.getErrorCode(), windAdError.getMessage()));
    }

    @Override
    public void onSplashAdClick(String placementId) {
        callSplashAdClick();
    }

    @Override
    public void onSplashAdClose(String placementId) {
        callSplashAdClosed();
    }

    @Override
    public void onSplashAdSkip(String placementId) {
        callSplashAdSkipped();
    }

    @Override
    public void notifyBiddingResult(boolean isWinner, String price, Map<String, Object> bidResult) {
        SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult:" + isWinner + ":" + price);
        try {
            if (splashAd != null) {
                // Base price info built from the win flag and the bid result. It is the fallback
                // when the channel-specific lookup below returns null.
                Map outBidInfo = WMBidUtil.getBidInfoToOut(isWinner, bidResult);
                SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWinner + ":" + bidResult + ":" + outBidInfo);
                Map channelBidInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWinner, bidResult, outBidInfo);
                SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----2:" + channelBidInfo);
                Map biddingInfo;
                if (channelBidInfo != null) {
                    biddingInfo = SigAdapterProxy.castBiddingInfo(isWinner, channelBidInfo);
                } else {
                    biddingInfo = SigAdapterProxy.castBiddingInfo(isWinner, outBidInfo);
                }
                SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----3:" + biddingInfo);
                // Win and loss each go to their own SDK notification. Nothing is sent when no ad
                // was loaded, and any exception is printed and swallowed.
                if (isWinner) {
                    splashAd.sendWinNotificationWithInfo(biddingInfo);
                } else {
                    splashAd.sendLossNotificationWithInfo(biddingInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
