/*
 * Stand-in for the Kuaishou ad SDK: a reward video, shown over the activity. It reports the video
 * start; a tap is a click; after fifteen seconds the video ends and the reward is verified; the
 * close control skips an unfinished video, then dismisses the page.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd extends KsAd {
    static final long PLAY_TIME = 15000;

    private RewardAdInteractionListener listener;
    private boolean shown;
    private boolean ended;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            ended = true;
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
        }
    };

    KsRewardVideoAd(KsScene scene) {
        super(scene);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        KsAdScreen.show(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                KsAdSDK.MAIN.removeCallbacks(end);
                if (!ended) listener.onVideoSkipToEnd(PLAY_TIME);
                listener.onPageDismiss();
            }
        });
        listener.onVideoPlayStart();
        KsAdSDK.MAIN.postDelayed(end, PLAY_TIME);
    }

    public interface RewardAdInteractionListener {
        void onVideoPlayStart();

        void onAdClicked();

        void onVideoPlayEnd();

        void onRewardVerify();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayError(int code, int extra);

        void onPageDismiss();
    }
}
