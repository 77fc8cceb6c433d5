package com.velrilio.taptap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrilio.sdk.TestSdk;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.SplashAdController;
import com.velrilio.sdk.common.VideoAdController;
import com.velrilio.sdk.custom.AdAdapter;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.sdk.reward.WMRewardInfo;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.ConfigManager;
import com.velrilio.sdk.utils.AdapterNameResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TapNativeFormatsTest {
    static String tap(String format, String placementId, String extras) {
        return "{\"name\":\"taptap\",\"channelId\":" + AdapterNameResolver.CHANNEL_TAPTAP + ",\"adFormat\":\"" + format
                + "\",\"appId\":\"1001\",\"placementId\":\"" + placementId + "\",\"ecpm\":10,\"extras\":{" + extras + "}}";
    }

    static final String CONFIG = "{\"placements\":{"
            + "\"ns\":{\"strategies\":[" + tap("ns", "6010", "") + "]},"
            + "\"ni\":{\"strategies\":[" + tap("ni", "6020", "") + "]},"
            + "\"feed\":{\"strategies\":[" + tap("native", "6030", "\"nativeAdType\":1") + "]},"
            + "\"banner\":{\"strategies\":[" + tap("banner", "6040", "") + "]}}}";

    Activity activity;
    FrameLayout container;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        TestSdk.start(activity, CONFIG);
    }

    @After
    public void tearDown() {
        TestSdk.idleFor(10000);
    }

    static View find(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The host's connector of a native or banner adapter. */
    final WMAdConnector connector = (WMAdConnector) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{WMAdConnector.class}, (proxy, method, args) -> {
                events.add(method.getName());
                return null;
            });

    AdAdapter hostLoads(String placementId) throws Exception {
        AdStrategy strategy = ConfigManager.getInstance().getStrategies(placementId).get(0);
        AdAdapter adapter = (AdAdapter) Class.forName(AdapterNameResolver.resolve(strategy)).newInstance();
        adapter.setConnector(connector);
        adapter.loadInnerAd(activity, null, new WindMillAdRequest(placementId, "user-1", null), strategy, false);
        TestSdk.idle();
        return adapter;
    }

    @Test
    public void nativeAsSplash() {
        SplashAdController splash = new SplashAdController(activity, new WMSplashAdRequest("ns", "u", null, null, null),
                new SplashAdController.SplashListener() {
                    public void onSplashAdSuccessLoad(String placementId) {
                        events.add("load");
                    }

                    public void onSplashAdClicked(AdInfo adInfo) {
                        events.add("click");
                    }

                    public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd eyeAd) {
                        events.add("close");
                    }

                    public void onSplashAdSuccessPresent(AdInfo adInfo) {
                        events.add("present");
                    }

                    public void onSplashAdFailToLoad(WindMillError error, String placementId) {
                        events.add("fail " + error.getMessage());
                    }
                });
        splash.startLoad(container);
        TestSdk.idle();
        find(splash.hostLayout, "Ad 6010-0").performClick();
        find(splash.hostLayout, "Skip").performClick();

        assertEquals(List.of("load", "present", "click", "close"), events);
    }

    @Test
    public void nativeAsInterstitial() {
        VideoAdController video = new VideoAdController(new WindMillAdRequest("ni", "u", null), new VideoAdController.VideoAdLoadListener() {
            public void onVideoAdLoadSuccess(String placementId) {
                events.add("load");
            }

            public void onVideoAdLoadFail(WindMillError error, String placementId) {
                events.add("fail");
            }
        }, new VideoAdController.VideoAdPlayListener() {
            public void onVideoAdPlayStart(AdInfo adInfo, boolean isStartReported) {
                events.add("start");
            }

            public void onVideoAdPlayEnd(AdInfo adInfo) {
            }

            public void onVideoAdPlayError(WindMillError error, String placementId) {
                events.add("play error");
            }

            public void onVideoAdClosed(AdInfo adInfo) {
                events.add("close");
            }

            public void onVideoAdClicked(AdInfo adInfo) {
                events.add("click");
            }

            public void onVideoAdReward(AdInfo adInfo, WMRewardInfo info) {
            }
        });
        video.loadAd(video.adRequest, false);
        TestSdk.idle();
        video.showAd(activity, null);
        TestSdk.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog.getWindow().getDecorView();
        find(shown, "Ad 6020-0").performClick();
        find(shown, "Close").performClick();
        TestSdk.idle();

        assertEquals(List.of("load", "start", "click", "close"), events);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void nativeFeedRendersAndReports() throws Exception {
        WMCustomNativeAdapter adapter = (WMCustomNativeAdapter) hostLoads("feed");
        assertEquals(List.of("adapterDidLoadAdReady", "adapterDidLoadAdSuccessAd"), events);
        List<WMNativeAdData> ads = adapter.getNativeAdDataList();
        assertEquals(2, ads.size());
        WMNativeAdData ad = ads.get(0);

        final List<String> app = new ArrayList<>();
        ad.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            public void onADExposed(AdInfo adInfo) {
                app.add("exposed " + adInfo.getThirdPlacementId());
            }

            public void onADClicked(AdInfo adInfo) {
                app.add("clicked");
            }

            public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
            }

            public void onADError(AdInfo adInfo, WindMillError error) {
            }
        });
        ad.setDislikeInteractionCallback(activity, new WMNativeAdData.DislikeInteractionCallback() {
            public void onShow() {
            }

            public void onSelected(int position, String value, boolean enforce) {
                app.add("dislike " + value);
            }

            public void onCancel() {
            }
        });
        WMNativeAdContainer adContainer = new WMNativeAdContainer(activity);
        container.addView(adContainer);
        ad.connectAdToView(activity, adContainer, new WMNativeAdRender<WMNativeAdData>() {
            public View createView(Context context, int adPatternType) {
                LinearLayout layout = new LinearLayout(context);
                layout.addView(new TextView(context));
                layout.addView(new FrameLayout(context));
                TextView close = new TextView(context);
                close.setText("x");
                layout.addView(close);
                return layout;
            }

            public void renderAdView(View view, WMNativeAdData data) {
                ViewGroup layout = (ViewGroup) view;
                ((TextView) layout.getChildAt(0)).setText(data.getTitle());
                data.bindViewForInteraction(activity, view, Collections.singletonList(layout.getChildAt(0)),
                        Collections.singletonList(layout.getChildAt(1)), layout.getChildAt(2));
                data.bindMediaView(activity, (ViewGroup) layout.getChildAt(1));
            }
        });
        TestSdk.idle();
        find(adContainer, "Ad 6030-0").performClick();
        find(adContainer, "x").performClick();

        assertEquals(List.of("exposed 6030", "clicked", "dislike tap"), app);
        assertEquals(List.of("adapterDidLoadAdReady", "adapterDidLoadAdSuccessAd", "adapterDidStartPlayingAd", "adapterDidAdClick"), events);
    }

    @Test
    public void bannerShowsClicksAndCloses() throws Exception {
        WMCustomBannerAdapter adapter = (WMCustomBannerAdapter) hostLoads("banner");
        View banner = adapter.getBannerView();
        container.addView(banner);
        banner.performClick();
        find(banner, "Close").performClick();

        assertEquals(List.of("adapterDidLoadAdReady", "adapterDidLoadAdSuccessAd", "adapterDidStartPlayingAd",
                "adapterDidAdClick", "adapterDidCloseAd"), events);
        assertSame(null, banner.getParent());
    }
}
