package com.velrilio.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.velrilio.sdk.common.SplashAdController;
import com.velrilio.sdk.common.VideoAdController;
import com.velrilio.sdk.splash.WMSplashAdRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.velrilio.sdk.TestSdk.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** What the tests of a network's formats share: an app with an activity, the SDK started, loads and shows. */
public abstract class FormatsTestBase {
    protected Activity activity;
    protected FrameLayout container;
    protected final Recorder app = new Recorder();

    /** The strategy configuration of the test's placements. */
    protected abstract String config();

    /** A placement with one strategy of a network. */
    protected static String placement(String name, String network, int channelId, String appId, String format,
                                      String placementId, String extras) {
        return "\"" + name + "\":{\"strategies\":[{\"name\":\"" + network + "\",\"channelId\":" + channelId + ",\"adFormat\":\""
                + format + "\",\"appId\":\"" + appId + "\",\"placementId\":\"" + placementId + "\",\"ecpm\":10,\"extras\":{"
                + extras + "}}]}";
    }

    @Before
    public void startApp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        TestSdk.start(activity, config());
    }

    @After
    public void finishPendingWork() {
        TestSdk.idleFor(20000);
    }

    /** Loads the placement's splash and shows it in the container. */
    protected SplashAdController splash(String placementId) {
        SplashAdController splash = new SplashAdController(activity, new WMSplashAdRequest(placementId, "u", null, null, null), app);
        splash.startLoad(container);
        TestSdk.idle();
        return splash;
    }

    /** Loads the placement's full-screen ad and shows it over showOn; the dialog it is shown in, if any. */
    protected View video(String placementId, Activity showOn) {
        VideoAdController video = new VideoAdController(new WindMillAdRequest(placementId, "u", null), app, app);
        video.loadAd(video.adRequest, false);
        TestSdk.idle();
        video.showAd(showOn, null);
        TestSdk.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    protected View video(String placementId) {
        return video(placementId, activity);
    }

    /** Clicks the native ad that placement "ns" draws as a splash, then its skip. */
    protected void checkNativeAsSplash(String adTitle) {
        SplashAdController splash = splash("ns");
        find(splash.hostLayout, adTitle).performClick();
        find(splash.hostLayout, "Skip").performClick();

        assertEquals(List.of("load", "present", "click", "close"), app.events);
    }

    /** Clicks the native ad that placement "ni" shows as an interstitial, then its close; shown again, Back closes it. */
    protected void checkNativeAsInterstitial(String adTitle) {
        View shown = video("ni");
        find(shown, adTitle).performClick();
        find(shown, "Close").performClick();
        TestSdk.idle();
        video("ni");
        ShadowDialog.getLatestDialog().onBackPressed();
        TestSdk.idle();

        assertEquals(List.of("load", "start", "click", "close", "load", "start", "close"), app.events);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
