/*
 * Serves a splash slot by loading a TapAd feed ad and rendering it through SplashViewManager, not
 * as a native splash ad. loadAd sizes the ad to the screen or to the caller's ad_key_width and
 * ad_key_height, serializes localExtra as extra data, and starts loadFeedAd with a
 * TapNSFeedLoadListener that holds this adapter. The public fields feedAd, splashHolder and ready
 * are the state that listener and showAd share. showAd needs all three set and clears ready
 * afterwards, so each load allows one show. onPause and onResume forward lifecycle events only to
 * the TapAdNative stored in splashHolder, and only for the activity it references.
 */
package com.velrilio.taptap;

import android.app.Activity;
import android.view.ViewGroup;

import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapFeedAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.widget.SplashViewManager;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Map;

public class TpNSAdapter extends WMCustomSplashAdapter {

    public boolean ready = false;
    public TapFeedAd feedAd;
    /**
     * Rendered data for the splash view; destroyAd releases it and sets it to null, which keeps
     * isReady false until it is filled again.
     */
    public TapNativeAdData splashHolder;
    /**
     * Pixel size passed to SplashViewManager; loadAd sets it to the screen size first and then
     * applies any nonzero override.
     */
    public int adWidth;
    public int adHeight;
    public TapAdNative adNative;

    @Override
    public void destroyAd() {
        if (splashHolder != null) {
            splashHolder.destroy();
            splashHolder = null;
        }
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready && feedAd != null && splashHolder != null;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // Cleared first so that a failed or pending load never leaves an earlier result
            // reported as ready.
            ready = false;
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"activity is null"));
                return;
            }
            String placeId = (String) serverExtra.get("placementId");

            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placeId);
            adWidth = activity.getResources().getDisplayMetrics().widthPixels;
            adHeight = activity.getResources().getDisplayMetrics().heightPixels;

            try {
                final Object widthValue = localExtra.get("ad_key_width");
                final Object heightValue = localExtra.get("ad_key_height");
                // The cast requires an Integer. For example, ad_key_width 720 gives 720, while 0
                // or a missing key keeps the screen width. A value of another type throws, is
                // caught below, and leaves the remaining size at its default.
                if (widthValue != null && (Integer) widthValue != 0) {
                    adWidth = Integer.parseInt(String.valueOf(widthValue));
                }
                if (heightValue != null && (Integer) heightValue != 0) {
                    adHeight = Integer.parseInt(String.valueOf(heightValue));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String json = "";
            try {
                if (localExtra != null) {
                    json = JSONSerializer.Serialize(localExtra);
                    SigmobLog.i(getClass().getSimpleName() + " json " + json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // One TapAdNative is created on the first load and reused after that, so it stays
            // built from the first activity passed in.
            if(adNative == null){
                adNative = TapAdManager.get().createAdNative(activity);
            }

            // A missing or non-numeric placementId makes parseInt throw, and the outer catch
            // reports that through callLoadFail.
            AdRequest adRequest = new AdRequest.Builder()
                    .withSpaceId(Integer.parseInt(placeId))
                    .withExtra1(json)
                    .withUserId(getUserId())
                    .build();
            adNative.loadFeedAd(adRequest, new TapNSFeedLoadListener(this, placeId));

        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String secondPrice, Map<String, Object> extra) {
        try {
            if (feedAd == null) {
                return;
            }

            Map<String, Object> map = new HashMap<>();

            // On a win the second price is sent as the expected cost. On a loss it is sent as the
            // winning price, along with fixed lose_reason and adn_id values.
            if (isWin) {
                map.put("expect_cost_price", secondPrice);
                feedAd.sendWinNotification(map);
            } else {
                map.put("win_price", secondPrice);
                map.put("lose_reason", 1);
                map.put("adn_id", 2);
                feedAd.sendLossNotification(map);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        TapNativeAdData holder = splashHolder;
        if (holder != null) {
            WMLogUtil.d(WMLogUtil.TAG, "---------pause----------");
            Reference activityRef = holder.activityRef;
            // Only the activity that the holder references is paused; events for any other
            // activity are ignored.
            if (activityRef != null && activity.equals(activityRef.get())) {
                TapAdNative holderAdNative = holder.tapAdNative;
                if (holderAdNative != null) {
                    holderAdNative.pause();
                }
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        TapNativeAdData holder = splashHolder;
        if (holder != null) {
            WMLogUtil.d(WMLogUtil.TAG, "---------resume----------");
            Reference activityRef = holder.activityRef;
            if (activityRef != null && activity.equals(activityRef.get())) {
                TapAdNative holderAdNative = holder.tapAdNative;
                if (holderAdNative != null) {
                    holderAdNative.resume();
                }
            }
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra) {
        try {
            SigmobLog.i(getClass().getSimpleName() + " showAd");
            if (feedAd != null  && splashHolder != null && ready) {
                new SplashViewManager(activity, adWidth, adHeight, splashHolder, localExtra,
                        new TapNSInteractionListener(this)).show(viewGroup);
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            }
            // Reset after every attempt, so a second showAd without a new load reports a show
            // error.
            ready = false;
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }
}
