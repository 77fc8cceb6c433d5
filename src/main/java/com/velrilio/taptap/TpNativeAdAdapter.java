/*
 * Loads TapAd feed ads as native ad data for WindMill by handing the request to a TapFeedAdLoader,
 * which calls back into this adapter through NativeAdLoadCallback. The loader owns the TapAdNative
 * and the feedAds list. Readiness, the returned data list, bidding notices and pause or resume all
 * read that list, and they handle its entries as TapFeedAdData objects holding a feedAd, a
 * TapAdNative and an activity reference. Only native ad type 1 is accepted. On success with
 * bidding type 1, the bid price is reported before callLoadSuccess.
 */
package com.velrilio.taptap;

import android.app.Activity;
import android.content.Context;

import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapFeedAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TpNativeAdAdapter extends WMCustomNativeAdapter implements NativeAdLoadCallback {
    public TapFeedAdLoader nativeAdLoader;

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            String placeId = (String) serverExtra.get("placementId");
            int nativeAdType = getNativeAdType();
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placeId + ":" + nativeAdType);
            // Any other native type fails at once, and no loader is created.
            if (nativeAdType != 1) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"not support nativeAdType"));
                return;
            }
            // Each load creates a new loader that replaces any earlier one. The adapter is passed
            // both as the owner and as the callback.
            nativeAdLoader = new TapFeedAdLoader(this, this);
            nativeAdLoader.loadAd(context, placeId, localExtra);
        } catch (Throwable throwable) {
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + throwable);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),throwable.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        // Ready as soon as the loader's list holds at least one ad.
        return nativeAdLoader != null && nativeAdLoader.feedAds.size() > 0;
    }

    @Override
    public void destroyAd() {
        if (nativeAdLoader != null) {
            // Disposes the loader's TapAdNative and clears the field; the feedAds list itself is
            // left unchanged.
            TapAdNative tapAdNative = nativeAdLoader.feedAdNative;
            if (tapAdNative != null) {
                tapAdNative.dispose();
                nativeAdLoader.feedAdNative = null;
            }
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        if (nativeAdLoader != null) {
            // Returns the loader's own list object, so later changes to it are visible to the
            // caller.
            return nativeAdLoader.feedAds;
        }
        return null;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String secondPrice, Map<String, Object> extra) {
        try {
            if (nativeAdLoader == null) {
                return;
            }

            Map<String, Object> map = new HashMap<>();

            // The same map is sent to every ad in the list, so each feed ad gets the same win or
            // loss notice.
            if (isWin) {
                map.put("expect_cost_price", secondPrice);
                if (nativeAdLoader.feedAds != null) {
                    for (int i = 0; i < nativeAdLoader.feedAds.size(); i++) {
                        // Each entry is cast to TapFeedAdData. An entry of another type throws
                        // ClassCastException, which the catch below absorbs, and no notice goes to
                        // the ads after it.
                        TapFeedAd feedAd = ((TapFeedAdData) nativeAdLoader.feedAds.get(i)).feedAd;
                        if (feedAd != null) {
                            feedAd.sendWinNotification(map);
                        }
                    }
                }

            } else {
                map.put("win_price", secondPrice);
                map.put("lose_reason", 1);
                map.put("adn_id", 2);

                if (nativeAdLoader.feedAds != null) {
                    for (int i = 0; i < nativeAdLoader.feedAds.size(); i++) {
                        TapFeedAd feedAd = ((TapFeedAdData) nativeAdLoader.feedAds.get(i)).feedAd;
                        if (feedAd != null) {
                            feedAd.sendLossNotification(map);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (nativeAdLoader != null && nativeAdLoader.feedAds != null) {
            for (WMNativeAdData feedAd : nativeAdLoader.feedAds) {
                if (feedAd instanceof TapFeedAdData) {
                    TapFeedAdData nativeAdData = (TapFeedAdData) feedAd;
                    WMLogUtil.d(WMLogUtil.TAG, "---------pause----------");
                    Reference activityRef = nativeAdData.activityRef;
                    // Each ad is paused only if it is bound to the given activity, so ads shown in
                    // other activities keep running.
                    if (activityRef != null && activity.equals(activityRef.get())) {
                        TapAdNative tapAdNative = nativeAdData.feedAdNative;
                        if (tapAdNative != null) {
                            tapAdNative.pause();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onResume(Activity activity) {
        if (nativeAdLoader != null && nativeAdLoader.feedAds != null) {
            for (WMNativeAdData feedAd : nativeAdLoader.feedAds) {
                if (feedAd instanceof TapFeedAdData) {
                    TapFeedAdData nativeAdData = (TapFeedAdData) feedAd;
                    WMLogUtil.d(WMLogUtil.TAG, "---------resume----------");
                    Reference activityRef = nativeAdData.activityRef;
                    if (activityRef != null && activity.equals(activityRef.get())) {
                        TapAdNative tapAdNative = nativeAdData.feedAdNative;
                        if (tapAdNative != null) {
                            tapAdNative.resume();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {
        SigmobLog.i(getClass().getSimpleName() + " onNativeAdFailToLoad:" + error.toString());
        callLoadFail(error);
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMNativeAdData> ads, Object priceValue) {
        SigmobLog.i(getClass().getSimpleName() + " onNativeAdLoadSuccess:" + priceValue);
        // Bidding type 1 reports a price first. A null priceValue gives "0"; otherwise its string
        // form is used, so an Integer 150 becomes "150".
        if (getBiddingType() == 1) {
            String price = "0";
            if (priceValue != null) {
                price = String.valueOf(priceValue);
            }
            callLoadBiddingSuccess(new BidPrice(price));
        }

        // Reached with or without bidding, and always after any bid price has been reported.
        callLoadSuccess(ads);
    }
}
