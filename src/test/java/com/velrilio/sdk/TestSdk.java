package com.velrilio.sdk;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMInitManager;
import com.velrilio.sdk.custom.AdAdapter;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.ConfigManager;
import com.velrilio.sdk.utils.AdapterNameResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Starts the SDK for a test the way an app does, and runs the main looper. */
public final class TestSdk {
    /** The app's privacy controller; networks keep the one they start with. */
    public static final WMCustomController CONTROLLER = new WMCustomController() {
        @Override
        public boolean isCanUseLocation() {
            return false;
        }

        @Override
        public String getDevOaid() {
            return "app-oaid";
        }

        @Override
        public Location getLocation() {
            Location location = new Location("app");
            location.setLatitude(31.2);
            return location;
        }
    };

    private TestSdk() {
    }

    /** Starts the SDK as a freshly started app does: no network has started yet. */
    public static void start(Context context, String strategyConfig) throws Exception {
        Field proxies = WMInitManager.class.getDeclaredField("proxies");
        proxies.setAccessible(true);
        ((Map<?, ?>) proxies.get(WMInitManager.sharedInstance())).clear();
        Field pangleReady = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk").getDeclaredField("ready");
        pangleReady.setAccessible(true);
        pangleReady.set(null, false);
        WindMillAd.sharedAds().startWithAppId(context, "test-app", new WMAdConfig(strategyConfig, CONTROLLER));
    }

    /** Puts the SDK back to "not started". */
    public static void stop() throws Exception {
        Field config = WindMillAd.class.getDeclaredField("adConfig");
        config.setAccessible(true);
        config.set(WindMillAd.sharedAds(), null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's part for native and banner ads: the placement's adapter, made, its network started, and loaded. */
    public static AdAdapter hostLoads(Activity activity, String placementId, WMAdConnector connector) throws Exception {
        AdStrategy strategy = ConfigManager.getInstance().getStrategies(placementId).get(0);
        AdAdapter adapter = (AdAdapter) Class.forName(AdapterNameResolver.resolve(strategy)).newInstance();
        adapter.setConnector(connector);
        WMInitManager.sharedInstance().init(WindMillAd.sharedAds().getContext(), strategy);
        idle();
        adapter.loadInnerAd(activity, null, new WindMillAdRequest(placementId, "user-1", null), strategy, false);
        idle();
        return adapter;
    }

    /** A host's connector that writes down the name of each call. */
    public static WMAdConnector connector(final List<String> calls) {
        return (WMAdConnector) Proxy.newProxyInstance(TestSdk.class.getClassLoader(), new Class[]{WMAdConnector.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
    }

    /**
     * The app's rendering of a native ad into a new container added to parent: the ad's title (a
     * click view), a media view (a creative view) and an "x" close view.
     */
    public static WMNativeAdContainer render(final Activity activity, ViewGroup parent, WMNativeAdData ad) {
        WMNativeAdContainer container = new WMNativeAdContainer(activity);
        parent.addView(container);
        ad.connectAdToView(activity, container, new WMNativeAdRender<WMNativeAdData>() {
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
        return container;
    }

    /** The first view under root that shows the text, or null. */
    public static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Runs the main looper until the condition holds, while other threads (HTTP) do their part. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** A field of the target or of a class it extends, which a stand-in keeps for the tests to see. */
    public static Object field(Object target, String name) throws Exception {
        Class<?> type = target.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
