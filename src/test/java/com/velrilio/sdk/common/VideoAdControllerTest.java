/*
 * Drives VideoAdController under Robolectric for rewarded and interstitial placements: loading,
 * reuse of a ready ad, silent auto-load, showing through a dialog, reward tracking, error
 * reporting and destroy. Each test starts TestSdk with the config below and builds a controller
 * whose listeners are both the shared Recorder. It then calls loadAd or showAd, drains the main
 * looper with TestSdk.idle and clicks views found by their text. A local HttpServer on a free port
 * receives the reward tracking request and queues it so the posted body can be checked.
 */
package com.velrilio.sdk.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.velrilio.sdk.Recorder;
import com.velrilio.sdk.TestSdk;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.velrilio.sdk.TestSdk.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoAdControllerTest {
    /**
     * Builds one taptap strategy with appId 1001 and ecpm 10; more goes just before the closing
     * brace, so it must be empty or start with a comma.
     */
    static String tap(String format, String placementId, String more) {
        return "{\"name\":\"taptap\",\"channelId\":" + AdapterNameResolver.CHANNEL_TAPTAP + ",\"adFormat\":\"" + format + "\","
                + "\"appId\":\"1001\",\"placementId\":\"" + placementId + "\",\"ecpm\":10" + more + "}";
    }

    /**
     * The rewarded test expects commonParams to become the query string of the tracking request
     * (/reward?app=test). The none-fill placement asks for third placement 0 and slow sets
     * loadTimeout 0; the failures test uses these to get no-fill and timeout errors.
     */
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
    /**
     * Filled from the server thread; with capacity four, add throws once four unpolled requests
     * are queued.
     */
    final BlockingQueue<String> tracked = new ArrayBlockingQueue<>(4);
    /**
     * Keeps callback names in order in events, plus the last ad info, reward and error that the
     * assertions read.
     */
    final Recorder app = new Recorder();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // URI and body are joined by one space, which the reward test splits on to parse
                // the JSON body.
                tracked.add(exchange.getRequestURI() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // Length -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 let the system choose, so the actual port is read back here to build the tracking
        // URL.
        TestSdk.start(activity, config(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        server.stop(0);
        TestSdk.idleFor(20000);
    }

    VideoAdController controller(String placementId) {
        return new VideoAdController(new WindMillAdRequest(placementId, "user-1", null), app, app);
    }

    @Test
    public void rewardLoadsReusesAndAutoLoadsSilently() {
        VideoAdController video = controller("reward");
        WindMillAdRequest request = video.adRequest;
        video.loadAd(request, false);
        TestSdk.idle();
        assertEquals(List.of("load"), app.events);
        assertTrue(video.isAnyAdapterReady());
        assertEquals("4070", video.getReadyAdInfos().get(0).getThirdPlacementId());

        String loadId = video.loadId;
        video.loadAd(request, false);
        TestSdk.idle();
        assertEquals(List.of("load", "load"), app.events);
        assertEquals(loadId, video.loadId);

        VideoAdController auto = controller("reward");
        auto.loadAd(auto.adRequest, true);
        TestSdk.idle();
        assertEquals(2, app.events.size());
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
        // Clicking the parent of the Close view counts as an ad click; advancing 15 seconds lets
        // playback end and grant the reward before Close is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) find(dialog.getWindow().getDecorView(), "Close").getParent()).performClick();
        TestSdk.idleFor(15000);
        find(dialog.getWindow().getDecorView(), "Close").performClick();
        TestSdk.idle();

        assertEquals(List.of("load", "start", "click", "end", "reward", "close"), app.events);
        assertEquals("4070", app.adInfo.getThirdPlacementId());
        assertTrue(app.reward.isReward());
        assertEquals("gold", app.reward.getCustomData());
        // The POST arrives from the server thread, so the test waits up to five seconds; the body
        // carries the third placement id and the request's user id.
        String post = tracked.poll(5, TimeUnit.SECONDS);
        assertTrue(post, post.startsWith("/reward?app=test "));
        JSONObject body = new JSONObject(post.substring(post.indexOf(' ') + 1));
        assertEquals("4070", body.getString("thirdPlacementId"));
        assertEquals("user-1", body.getString("userId"));

        // A reward the network did not verify reaches the app as not earned.
        ((WMCustomRewardAdapter) video.getAdapterMap().values().iterator().next()).callVideoAdReward(false);
        TestSdk.idle();
        assertFalse(app.reward.isReward());
    }

    @Test
    public void interstitialShowsAndCloses() {
        VideoAdController video = controller("inter");
        video.loadAd(video.adRequest, false);
        TestSdk.idle();
        video.showAd(activity, null);
        TestSdk.idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
        TestSdk.idle();
        assertEquals(List.of("load", "start", "close"), app.events);
        assertEquals("5080", app.adInfo.getThirdPlacementId());
        assertTrue(video.getAdapterMap().values().iterator().next() instanceof WMCustomInterstitialAdapter);
    }

    @Test
    public void failures() {
        controller("none-fill").loadAd(new WindMillAdRequest("none-fill", "u", null), false);
        TestSdk.idle();
        assertSame(WindMillError.ERROR_AD_NO_FILL, app.error);

        controller("slow").loadAd(new WindMillAdRequest("slow", "u", null), false);
        TestSdk.idle();
        assertSame(WindMillError.ERROR_LOAD_AD_TIME_OUT, app.error);

        controller("reward").showAd(activity, null);
        TestSdk.idle();
        assertSame(WindMillError.ERROR_AD_NOT_READY, app.error);

        VideoAdController video = controller("reward");
        video.loadAd(video.adRequest, false);
        TestSdk.idle();
        video.showAd(null, null);
        TestSdk.idle();
        assertSame(WindMillError.ERROR_AD_PLAY, app.error);
    }

    @Test
    public void destroyDropsCallbacksAndAdapters() {
        VideoAdController video = controller("reward");
        video.loadAd(video.adRequest, false);
        TestSdk.idle();
        app.events.clear();
        video.loadAd(video.adRequest, false);
        video.destroy(false);
        TestSdk.idle();

        assertTrue(app.events.isEmpty());
        assertFalse(video.isAnyAdapterReady());
        assertFalse(video.findAdapter(video.strategies.get(0)).isReady());
        assertNull(video.loadListener);
    }
}
