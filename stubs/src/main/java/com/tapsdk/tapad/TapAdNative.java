/*
 * Stand-in for the TapTap ad SDK: loads ads. A load answers later on the main looper with an ad
 * built from the request; a space id that is not positive fails with code 400. Price rule: an
 * ad's bid_price (in getMediaExtraInfo) is its space id modulo 1000.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final Context context;

    TapAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(final AdRequest request, final SplashAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (request.spaceId <= 0) {
                    listener.onError(400, "invalid space id " + request.spaceId);
                } else {
                    listener.onSplashAdLoad(new TapSplashAd(request));
                }
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TapSplashAd ad);
    }
}
