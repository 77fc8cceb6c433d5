/*
 * Wraps the view returned by SplashViewManager.render in a full-screen Dialog and shows it. The
 * close control dismisses the dialog and reports the close itself, while a system cancel (such as
 * back) reports it through the cancel listener. Any exception while building or showing the dialog
 * becomes a show error instead of propagating.
 */
package com.velrilio.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.Map;

/**
 * Shows a native ad as a full-screen interstitial: a dialog over the activity with the ad rendered
 * as SplashViewManager renders it and a "Close" control, reporting to the ViewInteractionListener.
 */
public class InterstitialViewManager {
    private final Activity activity;
    private final WMNativeAdData adData;
    private final ViewInteractionListener listener;

    public InterstitialViewManager(Activity activity, WMNativeAdData adData, Map<String, Object> extra, ViewInteractionListener listener) {
        this.activity = activity;
        this.adData = adData;
        this.listener = listener;
    }

    public void show() {
        try {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(SplashViewManager.render(activity, adData, listener, "Close", new Runnable() {
                @Override
                public void run() {
                    // dismiss does not fire the OnCancelListener, so on this path the close is
                    // reported once, by the next line.
                    dialog.dismiss();
                    listener.onAdClose();
                }
            }));
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    listener.onAdClose();
                }
            });
            dialog.show();
        } catch (Throwable e) {
            // String.valueOf keeps the message non-null: an exception without a message gives the
            // text "null".
            listener.onAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), String.valueOf(e.getMessage())));
        }
    }
}
