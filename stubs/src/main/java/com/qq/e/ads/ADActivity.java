/*
 * Stand-in for the GDT (Tencent) ad SDK: the screen a reward video plays on. It reports the show
 * and exposure; a tap on the ad is a click; after fifteen seconds the video completes and the
 * reward comes with a transaction id; "关闭" (close) reports the close and finishes the screen.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.Collections;
import java.util.UUID;

public class ADActivity extends Activity {
    static final long PLAY_TIME = 15000;
    /** The ad that the next ADActivity plays. */
    public static RewardVideoAD showing;

    private RewardVideoAD ad;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            ad.listener.onVideoComplete();
            ad.listener.onReward(Collections.<String, Object>singletonMap("transId", UUID.randomUUID().toString()));
        }
    };

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        ad = showing;
        FrameLayout view = new FrameLayout(this);
        view.setBackgroundColor(Color.rgb(120, 30, 150));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.listener.onADClick();
            }
        });
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GDTAdSdk.MAIN.removeCallbacks(complete);
                ad.listener.onADClose();
                finish();
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(view);
        ad.listener.onADShow();
        ad.listener.onADExpose();
        GDTAdSdk.MAIN.postDelayed(complete, PLAY_TIME);
    }
}
