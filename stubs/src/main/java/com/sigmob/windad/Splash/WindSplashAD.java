/*
 * Stand-in for the Sigmob ad SDK: a splash ad. Shown, it puts its view into the container and
 * reports the show; a tap on the view is a click; its "Skip" control reports the skip, and five
 * seconds after the show it closes by itself. Win and loss notifications are kept.
 */
package com.sigmob.windad.Splash;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdLoad;
import com.sigmob.windad.WindAdSdk;

import java.util.Map;

/**
 * A splash ad drawn as a plain coloured view with a "Skip" label, in place of the ad creative that
 * the real SDK renders.
 */
public class WindSplashAD extends WindAdLoad {
    static final long SHOW_TIME = 5000;

    private final WindSplashADListener listener;
    Map<String, Object> lastBidResult;
    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            listener.onSplashAdClose(placementId);
        }
    };

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        super(request.placementId);
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onSplashAdLoadSuccess(placementId);
    }

    @Override
    protected void onFailed(WindAdError error) {
        listener.onSplashAdLoadFail(error, placementId);
    }

    public void show(ViewGroup container) {
        if (!isReady()) {
            listener.onSplashAdShowError(new WindAdError(600200, "ad is not ready"), placementId);
            return;
        }
        used();
        FrameLayout view = new FrameLayout(container.getContext());
        view.setBackgroundColor(Color.rgb(200, 40, 60));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSplashAdClick(placementId);
            }
        });
        TextView skip = new TextView(container.getContext());
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindAdSdk.MAIN.removeCallbacks(close);
                listener.onSplashAdSkip(placementId);
            }
        });
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onSplashAdShow(placementId);
        WindAdSdk.MAIN.postDelayed(close, SHOW_TIME);
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        lastBidResult = info;
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        lastBidResult = info;
    }
}
