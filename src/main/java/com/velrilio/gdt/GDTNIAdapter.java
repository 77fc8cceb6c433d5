/*
 * Adapts a NativeUnifiedAD native ad so the WindMill SDK can load and show it as an interstitial.
 * loadAd builds the ad and gives a NativeInterstitialLoadListener a reference to this adapter.
 * This class never assigns nativeAdData or adHolder and never sets adLoaded to true, so something
 * outside it must fill them before isReady reports true. showAd hands adHolder to an
 * InterstitialViewManager, notifyBiddingResult reports the auction outcome through nativeAdData,
 * and onResume and destroyAd act on the holder.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.widget.InterstitialViewManager;

import java.util.HashMap;
import java.util.Map;

public class GDTNIAdapter extends WMCustomInterstitialAdapter {

    /**
     * Ready flag. This class only ever sets it to false: at the start of a load, after a show and
     * on destroy.
     */
    public boolean adLoaded = false;
    public NativeUnifiedADData nativeAdData;
    public GDTNativeAdData adHolder;

    @Override
    public void destroyAd() {
        // The holder is destroyed and dropped but nativeAdData is kept; isReady still fails
        // because adHolder and adLoaded are cleared.
        if (adHolder != null) {
            adHolder.destroy();
            adHolder = null;
        }
        adLoaded = false;
    }

    @Override
    public boolean isReady() {
        // All three must hold. After a show, adLoaded alone is false, so the ad is not ready even
        // though its data is still held.
        return adLoaded && nativeAdData != null && adHolder != null;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // Cleared first so the ready state of an earlier load cannot carry over while this
            // request is pending.
            adLoaded = false;
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
            } else {
                // If serverExtra is null this line throws, and the catch below turns that into a
                // load failure that carries the exception message.
                String placementId = (String) serverExtra.get("placementId");
                SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId);
                NativeInterstitialLoadListener listener = new NativeInterstitialLoadListener(this, placementId, serverExtra);
                NativeUnifiedAD nativeAD;
                // Bidding type 0 passes the getHbResponseStr string to the constructor; every
                // other type uses the three-argument form without it.
                if (getBiddingType() == 0) {
                    nativeAD = new NativeUnifiedAD(activity, placementId, listener, getHbResponseStr());
                } else {
                    nativeAD = new NativeUnifiedAD(activity, placementId, listener);
                }
                // The duration limits are applied to the ad object before loadData(1), which asks
                // for a single ad.
                setVideoDurationLimits(nativeAD, serverExtra);
                nativeAD.loadData(1);
            }

        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String secPriceStr, Map<String, Object> extra) {
        SigmobLog.i(getClass().getSimpleName() + "notifyBiddingResult:" + isWin + ":" + secPriceStr);
        try {
            //回传结果给gdt
            if (nativeAdData != null) {
                Map<String, Object> bidRawInfo = WMBidUtil.getBidInfoToOut(isWin, extra);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + extra + ":" + bidRawInfo);

                // The channel-specific map is used when present; if it is null, the generic map
                // from getBidInfoToOut is converted instead.
                Map<String, Object> realBidMap = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, extra, bidRawInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + realBidMap);
                Map<String, Object> bidRealInfo;
                if (realBidMap != null) {
                    bidRealInfo = GDTAdapterProxy.castBiddingInfo(isWin, realBidMap);
                } else {
                    bidRealInfo = GDTAdapterProxy.castBiddingInfo(isWin, bidRawInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + bidRealInfo);

                if (isWin) {
                    nativeAdData.sendWinNotification(bidRealInfo);
                } else {
                    nativeAdData.sendLossNotification(bidRealInfo);
                }
            }
        } catch (Exception e) {
            //回传价格异常
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (adHolder == null) return;
        WMLogUtil.d(WMLogUtil.TAG, "---------resume----------");
        // Resumes only when the given activity is the one the holder keeps a reference to, so
        // resuming another activity leaves this ad alone.
        if (adHolder.activityRef != null && activity.equals(adHolder.activityRef.get())) {
            if (adHolder.nativeAdData != null) {
                adHolder.nativeAdData.resume();
            }
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> localExtra) {
        try {
            SigmobLog.i(getClass().getSimpleName() + " showAd");
            // These are the same three conditions as isReady; when any of them fails, a play error
            // is reported instead of a show.
            if (null != nativeAdData && null != adHolder && adLoaded) {
                //设置实际竞价
                int biddingType = getBiddingType();
                // For bidding types 0 and 1 the eCpm string is passed on before display, so "120"
                // becomes setBidECPM(120). A value that is not a numeric String is printed and the
                // show continues.
                if (biddingType == 0 || biddingType == 1) {
                    try {
                        Object ecpmObj = localExtra.get("eCpm");
                        if (ecpmObj != null) {
                            nativeAdData.setBidECPM(Integer.parseInt((String) ecpmObj));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                InterstitialViewManager viewManager = new InterstitialViewManager(activity, adHolder, localExtra, new InterstitialShowListener(this));
                viewManager.show();
            } else {
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！");
                callVideoAdPlayError(adapterError);
            }
            // Cleared after either branch, so a second showAd on the same load gets the play error
            // until a new load succeeds.
            adLoaded = false;
        } catch (Exception e) {
            WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage());
            callVideoAdPlayError(adapterError);
        }
    }

    /**
     * 设置视频广告最长最短播放时间；
     *
     * @param nad  原生广告对象
     * @param info 广告加载配置参数
     */
    public static void setVideoDurationLimits(NativeUnifiedAD nad, Map<String, Object> info) {
        // A null info map leaves both limits unset. A missing or empty value is skipped because
        // TextUtils.isEmpty treats both null and "" as empty.
        if (info != null) {
            Object minVideoDurationObj = info.get("minVideoDuration");
            Object maxVideoDurationObj = info.get("maxVideoDuration");
            //最短视频时长大于等于5S生效
            if (!TextUtils.isEmpty((CharSequence) minVideoDurationObj)) {
                try {
                    int minVideoDuration = Integer.parseInt((String) minVideoDurationObj);
                    // For example, "10" sets a minimum of 10 and "3" sets nothing, while a
                    // non-number such as "x" lands in the catch and sets 5.
                    if (minVideoDuration >= 5) {
                        nad.setMinVideoDuration(minVideoDuration);
                    }
                } catch (Exception e) {
                    nad.setMinVideoDuration(5);
                }
            }
            //最长视频时长小于等于60S生效
            if (!TextUtils.isEmpty((CharSequence) maxVideoDurationObj)) {
                try {
                    int maxVideoDuration = Integer.parseInt((String) maxVideoDurationObj);
                    // For example, "30" sets a maximum of 30 and "90" sets nothing, while a
                    // non-number lands in the catch and sets 60.
                    if (maxVideoDuration <= 60) {
                        nad.setMaxVideoDuration(maxVideoDuration);
                    }
                } catch (Exception e) {
                    nad.setMaxVideoDuration(60);
                }
            }
        }
    }

}
