/*
 * Stand-in for the TapTap ad SDK: loads ads. A load answers later on the main looper with an ad
 * built from the request; a space id that is not positive fails with code 400. A feed load
 * gives two ads. Price rule: an
 * ad's bid_price (in getMediaExtraInfo) is its space id modulo 1000.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real SDK, no request here reaches an ad server: every load succeeds with ads built
 * locally unless the space id is not positive, so no-fill or network errors never occur, and
 * pause, resume and dispose do nothing.
 */
public class TapAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final Context context;

    TapAdNative(Context context) {
        this.context = context;
    }

    /** Answers later: an error for a space id that is not positive, else the ad made by success. */
    private static void answer(final AdRequest request, final ErrorListener listener, final Runnable success) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (request.spaceId <= 0) {
                    listener.onError(400, "invalid space id " + request.spaceId);
                } else {
                    success.run();
                }
            }
        });
    }

    public void loadFeedAd(final AdRequest request, final FeedAdListener listener) {
        request.context = context;
        answer(request, listener, new Runnable() {
            @Override
            public void run() {
                List<TapFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    ads.add(new TapFeedAd(request, i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadBannerAd(final AdRequest request, final BannerAdListener listener) {
        request.context = context;
        answer(request, listener, new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoad(new TapBannerAd(request));
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }

    public void loadSplashAd(final AdRequest request, final SplashAdListener listener) {
        answer(request, listener, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TapSplashAd(request));
            }
        });
    }

    public void loadRewardVideoAd(final AdRequest request, final RewardVideoAdListener listener) {
        answer(request, listener, new Runnable() {
            @Override
            public void run() {
                TapRewardVideoAd ad = new TapRewardVideoAd(request);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadInterstitialAd(final AdRequest request, final InterstitialAdListener listener) {
        answer(request, listener, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdLoad(new TapInterstitialAd(request));
            }
        });
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onSplashAdLoad(TapSplashAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TapRewardVideoAd ad);

        void onRewardVideoCached(TapRewardVideoAd ad);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TapFeedAd> ads);
    }

    public interface BannerAdListener extends ErrorListener {
        void onBannerAdLoad(TapBannerAd ad);
    }

    public interface InterstitialAdListener extends ErrorListener {
        void onInterstitialAdLoad(TapInterstitialAd ad);
    }
}
