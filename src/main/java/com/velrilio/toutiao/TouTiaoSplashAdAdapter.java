/*
 * Bridges a CSJ splash ad into the WindMill custom splash adapter contract. loadAd builds an
 * AdSlot from the real screen size, or from pixel overrides in localExtra, and asks the SDK to
 * load with this object as the listener. The SDK then calls onSplashLoadSuccess, which only logs,
 * and onSplashRenderSuccess, which stores the ad, marks it ready and reports the bid price and
 * load success. showAd must come after a successful render: it attaches the view to the container
 * and registers this object so show, click and close events reach the framework. loadAd clears the
 * ready flag, a render sets it, showAd clears it again, and destroyAd releases the ad unless it is
 * a click-eye splash.
 */
package com.velrilio.toutiao;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.splash.IWMSplashEyeAd;

import java.util.HashMap;
import java.util.Map;

public class TouTiaoSplashAdAdapter extends WMCustomSplashAdapter implements TTAdNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener {

    /**
     * Assigned only in onSplashRenderSuccess and cleared in destroyAd; it still references the
     * shown ad after showAd.
     */
    public CSJSplashAd splashAd;
    /**
     * True when getSplashType() returned 1 during loadAd; it makes showAd register a click-eye
     * listener and makes destroyAd keep the ad.
     */
    public boolean clickEye = false;
    public SplashEyeAd splashEyeAd;
    public boolean ready = false;

    /**
     * Exposes only request_id from the ad's media extra info, in a new map; returns null when no
     * ad is held, the info is null or it has no request_id.
     */
    @Override
    public Map<String, Object> getMediaExtraOption() {
        Map<String, Object> mediaExtraInfo = null;
        if (splashAd != null) {
            mediaExtraInfo = splashAd.getMediaExtraInfo();
            if (mediaExtraInfo != null) {
                Object requestId = mediaExtraInfo.get("request_id");
                if (requestId != null) {
                    Map<String, Object> oo = new HashMap();
                    oo.put("request_id", requestId);
                    return oo;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // Both must hold: between showAd and the next render ready is false even though splashAd
        // is still set.
        return ready && splashAd != null;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup adContainer, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // Flags are reset first so a reused adapter does not report the previous ad as ready
            // or click-eye while the new load is pending.
            clickEye = false;
            ready = false;
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            String adUnitId = (String) serverExtra.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + adUnitId);
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
            // Real metrics cover the whole physical screen; for example 1080x2400 px at density
            // 3.0 gives express sizes of 360x800 dp through px2dip.
            int width = getRealDisplayMetrics(activity).widthPixels;
            int height = getRealDisplayMetrics(activity).heightPixels;
            float expressViewWidth = px2dip(activity, width);
            float expressViewHeight = px2dip(activity, height);
            int timeoutMillis = 5 * 1000;
            //开屏广告参数配置
            try {
                // Option parsing has its own try, so any exception here is only printed and the
                // load goes on with the values set so far.
                if (getSplashType() == 1) {
                    clickEye = true; //设置是否是点睛广告
                } else {
                    clickEye = false;
                }
                // Overrides are in pixels and replace both the image size and the dp express size;
                // a value of 0 keeps the screen size.
                Object value = localExtra.get("ad_key_width");
                if (value != null && (Integer) value != 0) {
                    //注意单位,必须为像素
                    width = Integer.parseInt(String.valueOf(value));
                    expressViewWidth = px2dip(activity, width);
                }

                value = localExtra.get("ad_key_height");
                if (value != null && (Integer) value != 0) {
                    //注意单位,必须为像素
                    height = Integer.parseInt(String.valueOf(value));
                    expressViewHeight = px2dip(activity, height);
                }

                // load_timeout is read in seconds: "3" becomes 3000 ms; without it the default
                // stays at 5000 ms.
                value = serverExtra.get("load_timeout");
                if (value != null) {
                    timeoutMillis = Integer.parseInt(String.valueOf(value)) * 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The express size is in dp and the image size in px, both describing the same area.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adUnitId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .setImageAcceptedSize(width, height)
                    .build();

            // Results arrive later on this object's CSJSplashAdListener methods; the timeout is
            // passed in milliseconds.
            adNative.loadSplashAd(adSlot, this, timeoutMillis);
        } catch (Exception e) {
            // Any exception thrown while setting up the request, such as from a null serverExtra,
            // is reported as a load failure with its message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    /**
     * Reports the auction outcome to the held ad; nothing happens when no ad has rendered.
     */
    @Override
    public void notifyBiddingResult(boolean isSuccess, String secondPrice, Map<String, Object> bidParams) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + isSuccess + ":" + secondPrice);
        try {
            if (splashAd != null) {
                Map bidInfoToOut = WMBidUtil.getBidInfoToOut(isSuccess, bidParams);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isSuccess + ":" + bidParams + ":" + bidInfoToOut);
                Map bidInfoWithChannel = WMBidUtil.getBidInfoWithChannel(getChannelId(), isSuccess, bidParams, bidInfoToOut);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + bidInfoWithChannel);
                Map castBidParams = null;
                // Channel-specific bid info is preferred; the generic map from getBidInfoToOut is
                // used when it is null.
                if (bidInfoWithChannel != null) {
                    castBidParams = TouTiaoAdapterProxy.castBiddingInfo(isSuccess, bidInfoWithChannel);
                } else {
                    castBidParams = TouTiaoAdapterProxy.castBiddingInfo(isSuccess, bidInfoToOut);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + castBidParams);
                // A win passes auctionBidToWin; a loss passes auctionPrice, lossReason and
                // winBidder. A missing price key becomes the string "null", parseDouble throws,
                // and the catch only prints it, so nothing is reported.
                if (isSuccess) {
                    splashAd.win(Double.parseDouble(String.valueOf(castBidParams.get("auctionBidToWin"))));
                } else {
                    splashAd.loss(Double.parseDouble(String.valueOf(castBidParams.get("auctionPrice"))), String.valueOf(castBidParams.get("lossReason")), String.valueOf(castBidParams.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup adContainer, Map<String, Object> localExtra) {
        try {
            if (splashAd != null && ready) {
                // For bidding type 1 the eCpm in localExtra, cast to String, is set as the ad's
                // price before display.
                if (getBiddingType() == 1) {
                    Object eCpm = localExtra.get("eCpm");
                    if (eCpm != null) {
                        splashAd.setPrice(Double.parseDouble((String) eCpm));
                    }
                }
                //  把SplashView 添加到ViewGroup中
                splashAd.showSplashView(adContainer);
                //  设置SplashView的交互监听器
                splashAd.setSplashAdListener(this);

                // The click-eye listener needs both the splash view and the container; if either
                // is null it is not set.
                if (clickEye) {
                    CSJSplashAd ad = splashAd;
                    //  获取SplashView
                    View splashView = ad.getSplashView();
                    if (splashView != null && adContainer != null) {
                        //  设置点睛监听
                        ad.setSplashClickEyeListener(new SplashClickEyeListener(this, ad, splashView, adContainer));
                    }
                }
            } else {
                // Calling showAd before a render succeeds, or a second time, ends here.
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mSplashAD is null"));
            }
            // Cleared after every attempt, so a second showAd without a new load reports a show
            // error.
            ready = false;
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void destroyAd() {
        if (splashAd != null) {
            // For a click-eye ad nothing is released: the listeners, the reference and the ready
            // flag all stay as they are.
            if (!clickEye) {
                splashAd.setSplashAdListener(null);
                splashAd.setDownloadListener(null);
                splashAd.setSplashClickEyeListener(null);
                splashAd = null;
                ready = false;
            }
        }
    }

    @Override
    public IWMSplashEyeAd getSplashEyeAd() {
        return splashEyeAd;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 360 dp at density 3.0 gives
     * 1080.5, so 1080.
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A non-positive density is treated as 1 so the division never fails; 1000 px at density 2.75
     * gives 364.1, so 364.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / (scale <= 0 ? 1 : scale) + 0.5f);
    }

    /**
     * getRealMetrics reports the full display size, including areas taken by system bars.
     */
    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * This render callback, not onSplashLoadSuccess, is where the ad becomes usable; a null ad is
     * reported as a load failure.
     */
    @Override
    public void onSplashRenderSuccess(CSJSplashAd ad) {
        SigmobLog.i(getClass().getSimpleName() + " onSplashRenderSuccess");
        if (ad == null) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "ttSplashAd is null"));
            return;
        }
        splashAd = ad;
        ready = true;
        // For bidding type 1 the price from the media extra info is reported before load success;
        // a missing price is sent as "0".
        if (getBiddingType() == 1) {
            Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
            String price = "0";
            if (mediaExtraInfo != null) {
                Object priceValue = mediaExtraInfo.get("price");
                if (priceValue != null) {
                    price = String.valueOf(priceValue);
                }
            }
            BidPrice bidPrice = new BidPrice(price);
            callLoadBiddingSuccess(bidPrice);
        }
        callLoadSuccess();
    }

    /**
     * Both failure callbacks map the SDK error to a WMAdapterError with its code, a reason from
     * getReason and the raw message.
     */
    @Override
    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError csjAdError) {
        callLoadFail(new WMAdapterError(csjAdError.getCode(), TouTiaoAdapterProxy.getReason(csjAdError.getMsg()), csjAdError.getMsg()));
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        callSplashAdShow();
    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {
        callSplashAdClick();
    }

    /**
     * closeType is ignored; every kind of close is reported the same way.
     */
    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        callSplashAdClosed();
    }

    /**
     * Only logged; readiness waits for onSplashRenderSuccess.
     */
    @Override
    public void onSplashLoadSuccess(CSJSplashAd ad) {
        SigmobLog.i(getClass().getSimpleName() + " onSplashLoadSuccess");
    }

    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        SigmobLog.i(getClass().getSimpleName() + " onSplashLoadFail:" + csjAdError.toString());
        callLoadFail(new WMAdapterError(csjAdError.getCode(), TouTiaoAdapterProxy.getReason(csjAdError.getMsg()), csjAdError.getMsg()));
    }
}
