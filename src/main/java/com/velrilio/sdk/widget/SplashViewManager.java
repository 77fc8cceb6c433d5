/*
 * Places a native ad in a caller's container as a splash, through a static render step that
 * InterstitialViewManager also uses. render first wires the ad's interaction events to the
 * ViewInteractionListener. An express ad then renders itself, and its view arrives later through
 * onADRenderSuccess. Any other ad gets a code-built layout with its fields bound in. render then
 * overlays a close control. show swaps the rendered view into the container at the requested size,
 * and closing clears that container again.
 */
package com.velrilio.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shows a native ad as a splash in the given container: the ad rendered in code (image or video,
 * title, description and a call-to-action button) with a "Skip" control. The ad's exposure and
 * clicks, the skip (as the close) and any failure reach the ViewInteractionListener.
 */
public class SplashViewManager {
    private final Activity activity;
    private final int width;
    private final int height;
    private final WMNativeAdData adData;
    private final ViewInteractionListener listener;

    public SplashViewManager(Activity activity, int width, int height, WMNativeAdData adData,
                             Map<String, Object> localExtra, ViewInteractionListener listener) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.adData = adData;
        this.listener = listener;
    }

    public void show(final ViewGroup container) {
        try {
            View ad = render(activity, adData, listener, "Skip", new Runnable() {
                @Override
                public void run() {
                    // The close empties the same container the ad was put in, then reports the
                    // close.
                    container.removeAllViews();
                    listener.onAdClose();
                }
            });
            // Existing children are removed first, so the splash is the container's only child.
            container.removeAllViews();
            // A width or height of 0 or less means fill the parent on that axis: width 720 with
            // height 0 gives 720 wide by MATCH_PARENT tall.
            container.addView(ad, new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            // Any failure while rendering or adding the view, including a failed cast in
            // renderAdView, is reported as a play error instead of thrown.
            listener.onAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), String.valueOf(e.getMessage())));
        }
    }

    /** The ad rendered into a new container, with a close control labelled closeText. */
    static View render(final Activity activity, final WMNativeAdData adData, final ViewInteractionListener listener,
                       String closeText, final Runnable onClose) {
        // The container is created before the interaction listener is set, so onADRenderSuccess
        // can add an express view into it later.
        final WMNativeAdContainer container = new WMNativeAdContainer(activity);
        adData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                listener.onAdShow();
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                listener.onAdClick();
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
                // The view is added only while it has no parent, because addView throws
                // IllegalStateException for an attached view. Index 0 keeps it beneath the close
                // control, which is added at the end of render.
                if (view != null && view.getParent() == null) {
                    container.addView(view, 0);
                }
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError error) {
                listener.onAdShowError(new WMAdapterError(error.getErrorCode(), error.getMessage()));
            }
        });
        // An express ad supplies its own view through onADRenderSuccess; other ads get the layout
        // built below.
        if (adData.isExpressAd()) {
            adData.render();
        } else {
            adData.connectAdToView(activity, container, new WMNativeAdRender<WMNativeAdData>() {
                @Override
                public View createView(Context context, int adPatternType) {
                    // renderAdView depends on this child order: 0 is the media frame, 1 the title,
                    // 2 the description and 3 the call-to-action.
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setBackgroundColor(Color.WHITE);
                    FrameLayout media = new FrameLayout(context);
                    // Height 0 with weight 1 gives the media frame all the vertical space left
                    // after the three text rows.
                    layout.addView(media, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                    // For pattern type 4 the frame stays empty, and renderAdView takes that as its
                    // cue to bind a media view instead of an image.
                    if (adPatternType != 4) {
                        media.addView(new ImageView(context));
                    }
                    // i from 0 to 2 yields children 1 to 3. Only the last (i == 2) is styled as a
                    // button, with white text on a blue background.
                    for (int i = 0; i < 3; i++) {
                        TextView text = new TextView(context);
                        text.setTextColor(i == 2 ? Color.WHITE : Color.DKGRAY);
                        if (i == 2) text.setBackgroundColor(Color.rgb(30, 120, 220));
                        text.setGravity(Gravity.CENTER);
                        layout.addView(text);
                    }
                    return layout;
                }

                @Override
                public void renderAdView(View view, WMNativeAdData ad) {
                    LinearLayout layout = (LinearLayout) view;
                    ViewGroup media = (ViewGroup) layout.getChildAt(0);
                    ((TextView) layout.getChildAt(1)).setText(ad.getTitle());
                    ((TextView) layout.getChildAt(2)).setText(ad.getDesc());
                    TextView cta = (TextView) layout.getChildAt(3);
                    cta.setText(ad.getCTAText());
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(media);
                    clickViews.add(layout.getChildAt(1));
                    // The media frame and the title go in as click views and the call-to-action as
                    // the single creative view; the description is in neither list.
                    ad.bindViewForInteraction(activity, layout, clickViews, Collections.<View>singletonList(cta), null);
                    // The frame has a child exactly when createView saw a pattern type other than
                    // 4, so this branch follows that same choice.
                    if (media.getChildCount() > 0) {
                        ad.bindImageViews(activity, Collections.singletonList((ImageView) media.getChildAt(0)), 0);
                    } else {
                        ad.bindMediaView(activity, media);
                    }
                }
            });
        }
        TextView close = new TextView(activity);
        close.setText(closeText);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(160, 0, 0, 0));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose.run();
            }
        });
        // The FrameLayout params put the control at the top end corner. Because it is added last,
        // it draws above the ad content, including an express view inserted later at index 0.
        container.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return container;
    }
}
