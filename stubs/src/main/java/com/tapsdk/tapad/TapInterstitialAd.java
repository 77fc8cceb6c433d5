/*
 * Stand-in for the TapTap ad SDK: a loaded interstitial. Shown, it reports its show at once; its
 * close control reports the close.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class TapInterstitialAd {
    final AdRequest request;
    Map<String, Object> lastBidResult;
    private InterstitialAdInteractionListener listener;

    TapInterstitialAd(AdRequest request) {
        this.request = request;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("bid_price", request.spaceId % 1000);
        return info;
    }

    public void setInteractionListener(InterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        FullScreenAd.show(activity, Color.rgb(200, 120, 20), new Runnable() {
            @Override
            public void run() {
                // the SDK reports no click of an interstitial
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClose();
            }
        });
        listener.onAdShow();
    }

    public void dispose() {
        listener = null;
    }

    /**
     * This stub only stores the info in lastBidResult for both notices; the SDK reports the bid
     * result to its server.
     */
    public void sendWinNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public void sendLossNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdError();

        void onAdClose();
    }
}
