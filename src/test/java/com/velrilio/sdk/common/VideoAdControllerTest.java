package com.velrilio.sdk.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.velrilio.sdk.TestSdk;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardInfo;
import com.velrilio.sdk.utils.AdapterNameResolver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoAdControllerTest {
    static String tap(String format, String placementId, String more) {
        return "{\"name\":\"taptap\",\"channelId\":" + AdapterNameResolver.CHANNEL_TAPTAP + ",\"adFormat\":\"" + format + "\","
                + "\"appId\":\"1001\",\"placementId\":\"" + placementId + "\",\"ecpm\":10" + more + "}";
    }

    static String config(int trackingPort) {
        return "{\"readyValidTime\":60000,\"commonParams\":\"app=test\",\"placements\":{"
                + "\"reward\":{\"strategies\":[" + tap("reward", "4070", ",\"customData\":\"gold\",\"trackingUrl\":\"http://127.0.0.1:"
                + trackingPort + "/reward\"") + "]},"
                + "\"inter\":{\"strategies\":[" + tap("interstitial", "5080", "") + "]},"
                + "\"none-fill\":{\"strategies\":[" + tap("reward", "0", "") + "]},"
                + "\"slow\":{\"loadTimeout\":0,\"strategies\":[" + tap("reward", "4070", "") + "]}}}";
    }

    Activity activity;
    HttpServer server;
    final BlockingQueue<String> tracked = new ArrayBlockingQueue<>(4);
    final List<String> events = new ArrayList<>();
    WindMillError error;
    WMRewardInfo reward;

    final VideoAdController.VideoAdLoadListener loadListener = new VideoAdController.VideoAdLoadListener() {
        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            events.add("load");
        }

        @Override
        public void onVideoAdLoadFail(WindMillError e, String placementId) {
            error = e;
            events.add("load fail");
        }
    };

    final VideoAdController.VideoAdPlayListener playListener = new VideoAdController.VideoAdPlayListener() {
        @Override
        public void onVideoAdPlayStart(AdInfo adInfo, boolean isStartReported) {
            events.add("start " + adInfo.getThirdPlacementId());
        }

        @Override
        public void onVideoAdPlayEnd(AdInfo adInfo) {
            events.add("end");
        }

        @Override
        public void onVideoAdPlayError(WindMillError e, String placementId) {
            error = e;
            events.add("play error");
        }

        @Override
        public void onVideoAdClosed(AdInfo adInfo) {
            events.add("close");
        }

        @Override
        public void onVideoAdClicked(AdInfo adInfo) {
            events.add("click");
        }

        @Override
        public void onVideoAdReward(AdInfo adInfo, WMRewardInfo info) {
            reward = info;
            events.add("reward");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                tracked.add(exchange.getRequestURI() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSdk.start(activity, config(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        server.stop(0);
        TestSdk.idleFor(20000);
    }

    VideoAdController controller(String placementId) {
        return new VideoAdController(new WindMillAdRequest(placementId, "user-1", null), loadListener, playListener);
    }

    static View findClose(Dialog dialog) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void rewardLoadsReusesAndAutoLoadsSilently() {
        VideoAdController video = controller("reward");
        WindMillAdRequest request = video.adRequest;
        video.loadAd(request, false);
        TestSdk.idle();
        assertEquals(List.of("load"), events);
        assertTrue(video.isAnyAdapterReady());
        assertEquals("4070", video.getReadyAdInfos().get(0).getThirdPlacementId());

        String loadId = video.loadId;
        video.loadAd(request, false);
        TestSdk.idle();
        assertEquals(List.of("load", "load"), events);
        assertEquals(loadId, video.loadId);

        VideoAdController auto = controller("reward");
        auto.loadAd(auto.adRequest, true);
        TestSdk.idle();
        assertEquals(2, events.size());
        assertTrue(auto.isAnyAdapterReady());
    }

    @Test
    public void rewardShowsClicksRewardsTracksAndCloses() throws Exception {
        VideoAdController video = controller("reward");
        video.loadAd(video.adRequest, false);
        TestSdk.idle();
        HashMap<String, String> options = new HashMap<>();
        options.put("scene_id", "level-2");
        video.showAd(activity, options);
        TestSdk.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) findClose(dialog).getParent()).performClick();
        TestSdk.idleFor(15000);
        findClose(dialog).performClick();
        TestSdk.idle();

        assertEquals(List.of("load", "start 4070", "click", "end", "reward", "close"), events);
        assertTrue(reward.isReward());
        assertEquals("gold", reward.getCustomData());
        String post = tracked.poll(5, TimeUnit.SECONDS);
        assertTrue(post, post.startsWith("/reward?app=test "));
        JSONObject body = new JSONObject(post.substring(post.indexOf(' ') + 1));
        assertEquals("4070", body.getString("thirdPlacementId"));
        assertEquals("user-1", body.getString("userId"));
    }

    @Test
    public void interstitialShowsAndCloses() {
        VideoAdController video = controller("inter");
        video.loadAd(video.adRequest, false);
        TestSdk.idle();
        video.showAd(activity, null);
        TestSdk.idle();
        findClose(ShadowDialog.getLatestDialog()).performClick();
        TestSdk.idle();
        assertEquals(List.of("load", "start 5080", "close"), events);
    }

    @Test
    public void failures() {
        controller("none-fill").loadAd(new WindMillAdRequest("none-fill", "u", null), false);
        TestSdk.idle();
        assertSame(WindMillError.ERROR_AD_NO_FILL, error);

        controller("slow").loadAd(new WindMillAdRequest("slow", "u", null), false);
        TestSdk.idle();
        assertSame(WindMillError.ERROR_LOAD_AD_TIME_OUT, error);

        controller("reward").showAd(activity, null);
        TestSdk.idle();
        assertSame(WindMillError.ERROR_AD_NOT_READY, error);

        VideoAdController video = controller("reward");
        video.loadAd(video.adRequest, false);
        TestSdk.idle();
        video.showAd(null, null);
        TestSdk.idle();
        assertSame(WindMillError.ERROR_AD_PLAY, error);
    }

    @Test
    public void destroyDropsCallbacksAndAdapters() {
        VideoAdController video = controller("reward");
        video.loadAd(video.adRequest, false);
        TestSdk.idle();
        events.clear();
        video.loadAd(video.adRequest, false);
        video.destroy(false);
        TestSdk.idle();

        assertTrue(events.isEmpty());
        assertFalse(video.isAnyAdapterReady());
        assertFalse(video.findAdapter(video.strategies.get(0)).isReady());
        assertNull(video.loadListener);
    }
}
