/*
 * Stand-in for the Sigmob ad SDK: an interstitial. Loaded, it reports its preload (with the
 * price) and then its load. Shown, it opens a dialog over the app's activity in front and reports
 * the show; a tap on the ad is a click and its "Close" control closes it.
 */
package com.sigmob.windad.newInterstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdLoad;
import com.sigmob.windad.WindAdSdk;

import java.util.HashMap;

/**
 * Unlike the real SDK, no creative is fetched or rendered here: the shown ad is a plain blue
 * full-screen dialog built on the spot, so only the order of listener callbacks and the single-use
 * readiness check behave like an ad.
 */
public class WindNewInterstitialAd extends WindAdLoad {
    private WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        super(request.placementId);
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialAdPreLoadSuccess(placementId);
        listener.onInterstitialAdLoadSuccess(placementId);
    }

    @Override
    protected void onFailed(WindAdError error) {
        listener.onInterstitialAdLoadError(error, placementId);
    }

    public void show(HashMap<String, String> options) {
        Activity activity = WindAdSdk.topActivity();
        if (!isReady() || activity == null) {
            listener.onInterstitialAdShowError(new WindAdError(600200, "ad is not ready or no activity"), placementId);
            return;
        }
        used();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(Color.rgb(60, 60, 200));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInterstitialAdClicked(placementId);
            }
        });
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onInterstitialAdClosed(placementId);
            }
        });
        ad.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(ad);
        dialog.show();
        listener.onInterstitialAdShow(placementId);
    }
}
