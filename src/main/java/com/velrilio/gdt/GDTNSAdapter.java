/*
 * Adapts a NativeUnifiedAD native ad so the WindMill SDK can load and show it as a splash. loadAd
 * records the target size, builds the ad and gives a NativeSplashLoadListener a reference to this
 * adapter. This class never assigns nativeAdData or adHolder and never sets adLoaded to true, so
 * those must be filled from outside before isReady reports true. showAd passes the stored width,
 * height and adHolder to a SplashViewManager and draws into the given container.
 * notifyBiddingResult reports the auction outcome through nativeAdData, and a loaded ad can be
 * shown only once.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.widget.SplashViewManager;

import java.util.Map;

public class GDTNSAdapter extends WMCustomSplashAdapter {

    /**
     * Ready flag. This class only sets it to false: when a load starts, after a show and on
     * destroy.
     */
    public boolean adLoaded = false;
    public NativeUnifiedADData nativeAdData;
    public GDTNativeAdData adHolder;
    /**
     * Pixel size of the splash view. loadAd sets it and showAd reads it, so showing before any
     * load passes zeros, though that path already fails the ready check.
     */
    public int width, height;

    @Override
    public void destroyAd() {
        // The holder is destroyed and dropped while nativeAdData stays; clearing adHolder and
        // adLoaded is enough to make isReady false.
        if (adHolder != null) {
            adHolder.destroy();
            adHolder = null;
        }
        adLoaded = false;
    }

    @Override
    public boolean isReady() {
        // A false adLoaded alone, as after a show, makes the ad unready even though its data is
        // still held.
        return adLoaded && nativeAdData != null && adHolder != null;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // Reset before the request so an earlier load's ready state does not survive into this
            // one.
            adLoaded = false;
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
            } else {
                String placementId = (String) serverExtra.get("placementId");
                SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId);
                // The screen size is the default; the local extras below can override either side.
                width = activity.getResources().getDisplayMetrics().widthPixels;
                height = activity.getResources().getDisplayMetrics().heightPixels;
                try {
                    // A nonzero Integer overrides the default, so 1080 sets width to 1080. A zero
                    // value keeps the screen size.
                    Object widthValue = localExtra.get("ad_key_width");
                    if (widthValue != null && (int) widthValue != 0) {
                        width = Integer.parseInt(String.valueOf(widthValue));
                    }
                    Object heightValue = localExtra.get("ad_key_height");
                    if (heightValue != null && (int) heightValue != 0) {
                        height = Integer.parseInt(String.valueOf(heightValue));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NativeSplashLoadListener listener = new NativeSplashLoadListener(this, placementId, serverExtra);
                NativeUnifiedAD nativeAD;
                // Bidding type 0 passes the getHbResponseStr string to the constructor; every
                // other type uses the three-argument form.
                if (getBiddingType() == 0) {
                    nativeAD = new NativeUnifiedAD(activity, placementId, listener, getHbResponseStr());
                } else {
                    nativeAD = new NativeUnifiedAD(activity, placementId, listener);
                }
                setVideoDurationLimits(nativeAD, serverExtra);
                // The duration limits are applied before loadData(1), which asks for one ad. A
                // null serverExtra map throws earlier, at the placementId lookup, and ends in
                // callLoadFail.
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

                // The channel-specific map is preferred; when it is null, the generic map from
                // getBidInfoToOut is converted instead.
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
        // Resumes only if the given activity is the one the holder references, so another
        // activity's resume does not affect this ad.
        if (adHolder.activityRef != null && activity.equals(adHolder.activityRef.get())) {
            if (adHolder.nativeAdData != null) {
                adHolder.nativeAdData.resume();
            }
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, Map<String, Object> localExtra) {
        try {
            SigmobLog.i(getClass().getSimpleName() + " showAd");
            // This repeats the isReady conditions; otherwise a splash show error is reported and
            // nothing is drawn.
            if (null != nativeAdData && null != adHolder && adLoaded) {
                //设置实际竞价
                int biddingType = getBiddingType();
                // Bidding types 0 and 1 forward eCpm, so "120" becomes setBidECPM(120). A value
                // that is not a numeric String is printed and the show continues.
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
                // The width and height come from the last loadAd, not from the container passed
                // here.
                SplashViewManager viewManager = new SplashViewManager(activity, width, height, adHolder, localExtra, new SplashShowListener(this));
                viewManager.show(container);
            } else {
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！");
                callSplashAdShowError(adapterError);
            }
            // Cleared after either branch, so a repeat showAd reports the show error until another
            // load succeeds.
            adLoaded = false;
        } catch (Exception e) {
            WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage());
            callSplashAdShowError(adapterError);
        }
    }

    /**
     * 设置视频广告最长最短播放时间；
     *
     * @param nad  原生广告对象
     * @param info 广告加载配置参数
     */
    public static void setVideoDurationLimits(NativeUnifiedAD nad, Map<String, Object> info) {
        // A null info map sets neither limit. Missing or empty values are skipped because
        // TextUtils.isEmpty treats null and "" as empty.
        if (info != null) {
            Object minVideoDurationObj = info.get("minVideoDuration");
            Object maxVideoDurationObj = info.get("maxVideoDuration");
            //最短视频时长大于等于5S生效
            if (!TextUtils.isEmpty((CharSequence) minVideoDurationObj)) {
                try {
                    int minVideoDuration = Integer.parseInt((String) minVideoDurationObj);
                    // For example, "10" sets a minimum of 10 and "3" sets nothing, while a
                    // non-number such as "x" is caught and sets 5.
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
                    // non-number is caught and sets 60.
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
