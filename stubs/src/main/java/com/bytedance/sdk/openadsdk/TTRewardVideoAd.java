/*
 * Stand-in for the Pangle (CSJ) ad SDK: a reward video, valid for 30 minutes after its load
 * (getExpirationTimestamp is on the elapsedRealtime clock). Shown over the activity, it reports
 * the show; a tap is a click; after fifteen seconds the video completes and the reward is
 * verified; the close control skips an unfinished video, then closes.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.SystemClock;

import com.bykv.vk.openvk.api.proto.Bridge;

public class TTRewardVideoAd extends TTBaseAd implements Bridge {
    static final long VALID_TIME = 30 * 60 * 1000L;
    static final long PLAY_TIME = 15000;

    private final long expirationTimestamp = SystemClock.elapsedRealtime() + VALID_TIME;
    private RewardAdInteractionListener listener;
    private boolean complete;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            complete = true;
            listener.onVideoComplete();
            listener.onRewardVerify(true);
        }
    };

    protected TTRewardVideoAd(AdSlot slot) {
        super(slot);
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        shown = true;
        TTAdScreen.show(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdVideoBarClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                TTAdSdk.MAIN.removeCallbacks(finish);
                if (!complete) listener.onSkippedVideo();
                listener.onAdClose();
            }
        });
        listener.onAdShow();
        TTAdSdk.MAIN.postDelayed(finish, PLAY_TIME);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        void onRewardVerify(boolean rewardValid);

        void onSkippedVideo();

        void onVideoError();

        void onAdClose();
    }
}
