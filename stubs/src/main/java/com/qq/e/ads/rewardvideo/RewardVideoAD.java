/*
 * Stand-in for the GDT (Tencent) ad SDK: a reward video. loadAD answers later (an error for an
 * empty placement id); the ad is valid for 30 minutes. showAD opens the SDK's ADActivity, which
 * plays it.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.qq.e.ads.ADActivity;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Loading a reward video here succeeds whenever the placement id is non-empty and the token is
 * null or non-empty, while the real SDK fetches an ad from its servers and may fill nothing; this
 * stub also ignores volumeOn and the download confirmation listener, which the real SDK honours.
 */
public class RewardVideoAD {
    static final long VALID_TIME = 30 * 60 * 1000L;

    private final Context context;
    private final String placementId;
    public final RewardVideoADListener listener;
    private long expireTime;
    private boolean shown;
    ServerSideVerificationOptions verificationOptions;
    Integer bidEcpm;
    Map<String, Object> lastBidResult;
    /** The bid server's response a server-side bid loads from, or null. */
    String token;

    public RewardVideoAD(Context context, String placementId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String placementId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this(context, placementId, listener, volumeOn);
        this.token = token;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void loadAD() {
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(new AdError(4001, "placement id is empty, 详细码：400101"));
                    return;
                }
                if (token != null && token.isEmpty()) {
                    listener.onError(new AdError(4001, "empty bid response, 详细码：400102"));
                    return;
                }
                expireTime = SystemClock.elapsedRealtime() + VALID_TIME;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean isValid() {
        return SystemClock.elapsedRealtime() < expireTime;
    }

    public boolean hasShown() {
        return shown;
    }

    public int getECPM() {
        return GDTAdSdk.price(placementId);
    }

    public void setBidECPM(int price) {
        bidEcpm = price;
    }

    public void showAD() {
        shown = true;
        ADActivity.showing = this;
        context.startActivity(new Intent(context, ADActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void sendWinNotification(Map<String, Object> info) {
        lastBidResult = info;
    }

    public void sendLossNotification(Map<String, Object> info) {
        lastBidResult = info;
    }
}
