/*
 * Stand-in for the TapTap ad SDK: a loaded reward video. Shown, it reports its show at once; the
 * video plays for fifteen seconds, then reports completion and the reward; the close control
 * reports a skip first when the video has not finished, and then the close.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class TapRewardVideoAd {
    static final long PLAY_TIME = 15000;

    final AdRequest request;
    Map<String, Object> lastBidResult;
    private RewardAdInteractionListener listener;
    private boolean complete;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            complete = true;
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
        }
    };

    TapRewardVideoAd(AdRequest request) {
        this.request = request;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("bid_price", request.spaceId % 1000);
        return info;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        FullScreenAd.show(activity, Color.rgb(120, 40, 160), new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                TapAdNative.MAIN.removeCallbacks(finish);
                if (!complete) listener.onSkippedVideo();
                listener.onAdClose();
            }
        });
        listener.onAdShow();
        TapAdNative.MAIN.postDelayed(finish, PLAY_TIME);
    }

    public void dispose() {
        TapAdNative.MAIN.removeCallbacks(finish);
    }

    public void sendWinNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public void sendLossNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message);

        void onVideoError();

        void onSkippedVideo();

        void onVideoComplete();
    }
}
