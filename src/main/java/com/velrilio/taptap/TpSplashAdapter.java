/*
 * Loads a TapAd splash ad sized to the full display or to the caller's ad_key_width and
 * ad_key_height, and shows it by placing its view in the caller's ViewGroup. loadAd passes a
 * TapSplashAdListener holding this adapter, and the public splashAd and ready fields are the state
 * that listener, isReady and showAd share. showAd needs both, installs SplashAdInteractionListener
 * for close and skip events, reports the show itself, and clears ready, so each load permits one
 * show.
 */
package com.velrilio.taptap;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapSplashAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;

import java.util.HashMap;
import java.util.Map;

public class TpSplashAdapter extends WMCustomSplashAdapter {
    public boolean ready = false;

    public TapSplashAd splashAd;
    public TapAdNative adNative;

    @Override
    public void destroyAd() {
        if (splashAd != null) {
            splashAd.dispose();
            splashAd = null;
            ready = false;
        }
    }

    @Override
    public boolean isReady() {
        return ready && splashAd != null;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            ready = false;

            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }

            String placeId = (String) serverExtra.get("placementId");
            // getDisplayMetrics reads the real metrics, so the default size covers the whole
            // physical display, system bars included.
            int widthPixels = getDisplayMetrics(activity).widthPixels;
            int heightPixels = getDisplayMetrics(activity).heightPixels;

            try {
                Object oWidth = localExtra.get("ad_key_width");
                Object oHeight = localExtra.get("ad_key_height");
                // Overrides must be Integer values. For example, ad_key_width 1080 gives 1080,
                // while 0 or a missing key keeps the screen width. A String such as "1080" throws
                // ClassCastException, which is caught below; if the width throws, the height is
                // never checked and keeps its default too.
                if (oWidth != null && (Integer) oWidth != 0) {
                    widthPixels = Integer.parseInt(String.valueOf(oWidth));
                }

                if (oHeight != null && (Integer) oHeight != 0) {
                    heightPixels = Integer.parseInt(String.valueOf(oHeight));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placeId + ":" + widthPixels + ":" + heightPixels);
            AdRequest.Builder builder = new AdRequest.Builder();

            // Only the space id and the accepted size are sent; this request carries no user id or
            // extra data.
            AdRequest adRequest = builder
                    .withSpaceId(Integer.parseInt(placeId))
                    .withExpressViewAcceptedSize(widthPixels, heightPixels)
                    .build();

            // Created once and reused for later loads.
            if(adNative == null){
                adNative = TapAdManager.get().createAdNative(activity);
            }
            adNative.loadSplashAd(adRequest, new TapSplashAdListener(this));

        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String secondPrice, Map<String, Object> extra) {
        try {
            if (splashAd == null) {
                return;
            }

            Map<String, Object> map = new HashMap<>();

            if (isWin) {
                map.put("expect_cost_price", secondPrice);
                splashAd.sendWinNotification(map);
            } else {

                map.put("win_price", secondPrice);
                map.put("lose_reason", 1);
                map.put("adn_id", 2);
                splashAd.sendLossNotification(map);

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra) {
        try {
            if (splashAd != null && ready) {
                // The listener is set before the view is fetched, so close and skip events reach
                // this adapter.
                splashAd.setSplashInteractionListener(new SplashAdInteractionListener(this));
                View splashView = this.splashAd.getSplashView(activity);
                // Clears the container first so the splash view ends up as its only child.
                viewGroup.removeAllViews();
                //把开屏广告View增加到ViewGroup里面
                //设置宽高需要和ViewGroup里面的宽高参数一致，显示区域才会正常
                splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewGroup.addView(splashView);

                // The show is reported right after the view is added, not from an SDK callback.
                callSplashAdShow();
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mSplashAD is null"));
            }

            // Cleared after any attempt, so showing again requires a new load.
            ready = false;
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // getRealMetrics fills in the full display size, without subtracting system decoration
        // areas.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }
}
