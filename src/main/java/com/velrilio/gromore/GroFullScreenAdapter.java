/*
 * Loads and shows a full-screen video ad for a WMCustomInterstitialAdapter. loadAd builds an ad
 * slot from the placement id and server extras, then hands the SDK a FullScreenVideoListener bound
 * to this object. showAd displays whatever ad is held in fullScreenVideoAd. Load problems go to
 * callLoadFail and show problems go to callVideoAdPlayError, each wrapped in a WMAdapterError.
 */
package com.velrilio.gromore;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.Map;

public final class GroFullScreenAdapter {
    public final WMCustomInterstitialAdapter adapter;
    /**
     * Stays null until an ad is stored here, and showAd reports a play error while it is null.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;

    public GroFullScreenAdapter(WMCustomInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Any failure while building or starting the request, including a null serverExtra, is
     * reported once through callLoadFail. Results of the request itself arrive on the listener.
     */
    public final void loadAd(Activity activity, String placementId, Map<String, Object> serverExtra) {
        try {
            FullScreenVideoListener fullScreenVideoListener = new FullScreenVideoListener(this);
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setSupportDeepLink(true)
                    .setUserID("");

            // Only a missing, empty or "0" templateType sets the 500 by 500 accepted express size.
            // Any other value, such as "1", leaves the slot without it.
            Object templateType = serverExtra.get("templateType");
            if (templateType == null || templateType.equals("") || templateType.equals("0")) {
                builder.setExpressViewAcceptedSize(500.0f, 500.0f);
            }

            adNative.loadFullScreenVideoAd(builder.build(), fullScreenVideoListener);
        } catch (Throwable e) {
            WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "TT catch error load " + e.getMessage());
            if (adapter != null) {
                adapter.callLoadFail(error);
            }
        }
    }

    public final void showAd(Activity activity, Map<String, Object> localExtra) {
        try {
            if (fullScreenVideoAd != null) {

                // For bidding type 1, the eCpm from localExtra becomes the ad's price before
                // showing. It must be a String holding a number, otherwise the cast or parse
                // throws and the catch below reports a play error.
                if (adapter.getBiddingType() == 1) {
                    Object eCpm = localExtra.get("eCpm");
                    if (eCpm != null) {
                        fullScreenVideoAd.setPrice(Double.parseDouble((String) eCpm));
                    }
                }

                fullScreenVideoAd.showFullScreenVideoAd(activity);
            } else {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mTTFullScreenVideoAd is null when show");
                if (adapter != null) {
                    adapter.callVideoAdPlayError(error);
                }
            }
        } catch (Throwable e) {
            WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "TT catch error when show " + e.getMessage());
            if (adapter != null) {
                adapter.callVideoAdPlayError(error);
            }
        }
    }
}
