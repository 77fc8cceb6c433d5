/*
 * Adapts GDT's SplashAD to WMCustomSplashAdapter and also serves as the ad's listener. loadAd only
 * fetches the ad. onADLoaded then records the expiry, sets adLoaded, attaches the download confirm
 * listener if requested, reports the bid price for bidding type 1 and signals load success. showAd
 * later draws the ad into the caller's container. The callbacks share adLoaded and expireTime:
 * isReady reads the expiry, and onNoAD uses adLoaded to decide between a load failure and a show
 * error.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.splash.IWMSplashEyeAd;

import java.util.Map;

public class GDTSplashAdAdapter extends WMCustomSplashAdapter implements SplashADZoomOutListener {
    public SplashAD splashAD;
    /**
     * A point on the SystemClock.elapsedRealtime clock, taken from onADLoaded. A value of 0 means
     * no loaded ad.
     */
    public long expireTime;
    /**
     * Tells onNoAD whether loading already finished, and so whether its error counts as a show
     * error or a load failure.
     */
    public boolean adLoaded = false;
    /**
     * Read in onADLoaded to decide whether to attach the download confirm listener.
     */
    public boolean showDownloadDialog = false;

    @Override
    public void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            showDownloadDialog = false;
            adLoaded = false;
            // Fails before the server extras are read, so a missing activity is reported with its
            // own message.
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            if (serverExtra != null) {
                Object showDownloadObject = serverExtra.get("showDownloadDialog");
                if (showDownloadObject != null && showDownloadObject.equals("1")) {
                    showDownloadDialog = true;
                }
            }
            // A null serverExtra throws here and ends in callLoadFail through the catch.
            String placementId = (String) serverExtra.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId);
            if (getBiddingType() == 0) {
                splashAD = new SplashAD(activity, placementId, this, 0, getHbResponseStr());
            } else {
                splashAD = new SplashAD(activity, placementId, this, 0);
            }
            // Fetches without showing. The result arrives on this listener through onADLoaded or
            // onNoAD.
            splashAD.fetchAdOnly();
            // Keeps isReady false until onADLoaded supplies an expiry.
            expireTime = 0;
        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }

    }

    @Override
    public void showAd(Activity activity, ViewGroup adContainer, Map<String, Object> localExtra) {
        try {
            SigmobLog.i(getClass().getSimpleName() + " showAd");
            if (splashAD != null) {
                // Clears the container first so the splash is the only child it holds.
                adContainer.removeAllViews();
                // The eCpm must be a String. For example, "250" sets 250, while "12.5" or a null
                // localExtra throws, is printed, and the ad still shows.
                if (getBiddingType() == 0 || getBiddingType() == 1) {
                    try {
                        Object eCpm = localExtra.get("eCpm");
                        if (eCpm != null) {
                            splashAD.setBidECPM(Integer.parseInt((String) eCpm));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                splashAD.showAd(adContainer);
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mSplashAD is null"));
            }
        } catch (Exception e) {
            // A null adContainer or any other exception here is reported as a show error.
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }


    @Override
    public void destroyAd() {
        if (splashAD != null) {
            splashAD = null;
        }
        // Cleared even when no ad exists, so an error arriving after destroy is reported as a load
        // failure.
        adLoaded = false;
    }

    @Override
    public IWMSplashEyeAd getSplashEyeAd() {
        return null;
    }

    @Override
    public boolean isReady() {
        return expireTime > 0 && SystemClock.elapsedRealtime() < expireTime;
    }

    @Override
    public boolean isSupportZoomOut() {
        return false;
    }

    @Override
    public void onZoomOut() {

    }

    @Override
    public void onZoomOutPlayFinish() {

    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extData) {
        SigmobLog.i(getClass().getSimpleName() + "notifyBiddingResult:" + isWin + ":" + price);
        try {
            if (splashAD != null) {
                Map outRawBidInfo = WMBidUtil.getBidInfoToOut(isWin, extData);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + extData + ":" + outRawBidInfo);
                Map outBidInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, extData, outRawBidInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + outBidInfo);
                if (outBidInfo != null) {
                    outRawBidInfo = GDTAdapterProxy.castBiddingInfo(isWin, outBidInfo);
                } else {
                    outRawBidInfo = GDTAdapterProxy.castBiddingInfo(isWin, outRawBidInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + outRawBidInfo);
                if (isWin) {
                    splashAD.sendWinNotification(outRawBidInfo);
                } else {
                    splashAD.sendLossNotification(outRawBidInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onADDismissed() {
        SigmobLog.i(getClass().getSimpleName() + " onADDismissed");
        callSplashAdClosed();
    }

    @Override
    public void onNoAD(AdError adError) {
        SigmobLog.i(getClass().getName() + " onError: " + adError.getErrorCode() + ":"
                + adError.getErrorMsg());
        if (adLoaded) {
            callSplashAdShowError(new WMAdapterError(adError.getErrorCode(), GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg()));
        } else {
            callLoadFail(new WMAdapterError(adError.getErrorCode(), GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg()));
        }
    }

    @Override
    public void onADPresent() {
        SigmobLog.i(getClass().getSimpleName() + " onADPresent");
    }

    @Override
    public void onADClicked() {
        SigmobLog.i(getClass().getSimpleName() + " onADClicked");
        callSplashAdClick();
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADExposure() {
        SigmobLog.i(getClass().getSimpleName() + " onADExposure");
        callSplashAdShow();
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        SigmobLog.i(getClass().getSimpleName() + " onADLoaded");
        expireTime = expireTimestamp;
        adLoaded = true;

        if (splashAD != null && showDownloadDialog) {
            splashAD.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
        }

        if (splashAD != null && getBiddingType() == 1) {
            int ecpm = splashAD.getECPM();
            callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
        }
        callLoadSuccess();
    }

}
