/*
 * Runs the whole life of one splash ad placement on Android. A load starts a strategy controller,
 * creates a network adapter for each strategy it is given, and tracks failures and timeouts on a
 * main-thread handler. When one strategy succeeds, the controller becomes ready and either shows
 * the ad at once or waits for the caller to show it. Showing builds a full-window layer, with an
 * optional app icon, title and description footer, and hands the ad area to the ready adapter.
 * Adapter callbacks and handler messages share adStatus, strategies, readyStrategies, failureMap,
 * loadId and loadFinished, so callbacks that belong to an old stage or arrive after ready or close
 * are dropped. resetSplash ends each cycle by destroying the adapters and the strategy controller
 * and setting the status back to none.
 */
package com.velrilio.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.czhj.sdk.common.ClientMetadata;
import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.common.models.AdStatus;
import com.czhj.sdk.common.utils.Dips;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.AdAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.FreEntity;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.ConfigManager;
import com.velrilio.sdk.strategy.EventReporter;
import com.velrilio.sdk.strategy.FrequencyRecorder;
import com.velrilio.sdk.strategy.LoadModel;
import com.velrilio.sdk.strategy.StrategyCallbacks;
import com.velrilio.sdk.strategy.StrategyChecker;
import com.velrilio.sdk.strategy.StrategyController;
import com.velrilio.sdk.utils.AdapterNameResolver;
import com.velrilio.sdk.utils.AdapterPool;
import com.velrilio.sdk.utils.PointReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Acts as the callback target for every adapter it creates, passing this to createAdapter. It
 * turns adapter results into status changes, report points and listener calls. Nothing loads until
 * startLoad or loadAdOnly is called.
 */
public class SplashAdController extends BaseSplashController implements WMAdConnector {


    /**
     * Receives the load, present, click, close and failure notifications. It may be null; every
     * call site checks for null first.
     */
    public SplashListener splashListener;

    /**
     * Used to build views, to set window flags and as the context for every adapter load and show.
     * startLoad fails at once when it is null.
     */
    public Activity activity;
    public WMSplashAdRequest request;
    /**
     * Each startLoading replaces it with a fresh UUID. It is copied onto the request and onto each
     * strategy, and every report point built here is stamped with it.
     */
    public String loadId = ""; //加载id,区分同一个广告位不同的加载请求
    /**
     * Bound to the main looper. It handles both timeout messages and runs the posted adapter
     * loads, adapter shows and listener calls, so these always run on the UI thread.
     */
    public Handler mainHandler;

    /**
     * Whole-load timeout in milliseconds, read per placement in beginLoad. It is also copied into
     * each strategy's options under "load_timeout".
     */
    public int loadTimeout;
    // handler message: whole splash load timed out
    public final int loadTimeoutWhat = 1000;
    // handler message: a single strategy load timed out
    public final int adTimeoutWhat = 2000;
    /**
     * Per-strategy timeout in milliseconds, used only when a strategy's own request timeout is 0.
     */
    public long defaultTimeout = 3000L;

    /**
     * Copied from the request. When true, resetSplash leaves hostLayout visible, unless the layer
     * was attached to the window decor view (overlayShown).
     */
    public boolean disableAutoHide;
    /**
     * Keyed by strategy name plus "-" plus third placement id, and cleared in beginLoad. A second
     * failure under the same key overwrites the first, so that strategy still counts once against
     * strategies.size() in the no-fill test.
     */
    public Map<String, WMAdapterError> failureMap;
    /**
     * Set to the current time only in handleLoadSuccess and set to 0 everywhere else. With 0,
     * loadAdOnly sees now - 0 as larger than any valid time and always reloads.
     */
    public long lastLoadTime;//广告的加载时间 ms
    /**
     * When true, handleLoadSuccess shows the ad at once and showAdInContainer does nothing.
     * loadAdOnly sets it to false; resetSplash sets it back to true. Load reports send "0" when it
     * is true and "1" when it is false.
     */
    public boolean pendingLoad = true; //ui线程是否等待获取广告中

    /**
     * Copies the auto-hide setting, starts with empty strategy, ready and failure collections, and
     * builds the handler. No load starts here.
     */
    public SplashAdController(Activity activity, WMSplashAdRequest request, SplashListener splashListener) {
        this.activity = activity;
        this.request = request;
        this.splashListener = splashListener;
        this.disableAutoHide = request.isDisableAutoHideAd();
        this.strategies = new ArrayList<>();
        this.failureMap = new HashMap<>();
        this.readyStrategies = new HashMap<>();
        this.lastLoadTime = 0L;

        // Handles exactly two message codes: the whole-load timeout, which has no object, and the
        // per-strategy timeout, whose object is the strategy that timed out.
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Before failing the load, the whole-load timeout gives one strategy, the one
                    // pickNextStrategy returns, a last chance when it can succeed right away.
                    case loadTimeoutWhat:
                        WMLogUtil.e("------------loadAd------------Timeout------------" + loadId);
                        // Running strategies are cancelled first, so their late callbacks cannot
                        // race with the choice made below.
                        cancelStrategies(strategyController);
                        AdStrategy nextStrategy = pickNextStrategy();

                        if (nextStrategy != null) {
                            nextStrategy.setRetryCount(1);
                            // A strategy of type 1 with load type 1 starts a new load. This branch
                            // returns only when loadInnerAdAsyncCheck returns true, which happens
                            // only for an already-loaded bidding adapter; every other outcome
                            // falls through to close the load.
                            if (nextStrategy.getStrategyType() == 1) {
                                if (nextStrategy.getLoadType() == 1) {
                                    if (loadInnerAdAsyncCheck(nextStrategy)) return;

                                } else if (nextStrategy.getLoadType() == 0 && nextStrategy.isLoadSuccess()) {
                                    // Load type 0 that has already loaded: success is dispatched
                                    // straight away with the pooled adapter.
                                    adapterDidLoadAdSuccessAd(findAdapter(nextStrategy), nextStrategy);
                                    return;
                                }
                            } else {
                                if (nextStrategy.isReadyStrategy()) {//已经加载 则复用
                                    if (nextStrategy.isLoadSuccess()) {
                                        // readyRetry is cleared before the success is dispatched.
                                        // adapterDidLoadAdSuccessAd returns early for a ready
                                        // strategy while shouldRetryReady holds.
                                        nextStrategy.setReadyRetry(false);
                                        adapterDidLoadAdSuccessAd(findAdapter(nextStrategy), nextStrategy);
                                        return;
                                    }
                                } else {
                                    // A strategy that is neither type 1 nor ready counts only when
                                    // its pooled adapter has already loaded. It then goes straight
                                    // to handleLoadSuccess and skips the stage and turn checks in
                                    // adapterDidLoadAdSuccessAd.
                                    AdAdapter nextAdapter = findAdapter(nextStrategy);
                                    if (nextAdapter != null && nextAdapter.isLoadSuccess()) {
                                        handleLoadSuccess(nextAdapter, nextStrategy);
                                        return;
                                    }
                                }
                            }
                        }

                        // Close status makes later success or failure callbacks stop at their
                        // "ready or closed" early return.
                        adStatus = AdStatus.AdStatusClose;
                        //关闭最后一个策略组加载
                        if (strategyController != null) {
                            strategyController.cancel();
                        }

                        updateStrategiesOnTimeout(request, strategies, loadId);

                        // reportError records the load-fail event and then calls notifyLoadFailed,
                        // which tells the listener at most once per load and resets the
                        // controller.
                        reportError(WindMillError.ERROR_LOAD_AD_TIME_OUT, request.getPlacementId(), null);
                        break;
                    // The strategy is the message object, so removeMessages(adTimeoutWhat,
                    // strategy) elsewhere cancels only that strategy's timer. The timeout becomes
                    // an ordinary failure with a null adapter.
                    case adTimeoutWhat:
                        try {
                            if (msg.obj instanceof AdStrategy) {
                                AdStrategy adStrategy = (AdStrategy) msg.obj;
                                WMAdapterError error = new WMAdapterError(
                                        WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(),
                                        WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage());
                                adapterDidFailToLoadAd(null, adStrategy, error);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }


    /**
     * Builds a JSON array with one single-entry map per failure. For example, failures under "A-1"
     * and "B-2" become [{"A-1": e1.toString()}, {"B-2": e2.toString()}], in HashMap order. The
     * keys are copied into a snapshot set first; a key whose value has become null is skipped.
     */
    public final String buildFailureJson() {
        List<Map<String, String>> result = new ArrayList<>();
        Set<String> keySet = new CopyOnWriteArraySet<>(this.failureMap.keySet());
        for (String key : keySet) {
            WMAdapterError error = this.failureMap.get(key);
            if (error != null) {
                Map<String, String> map = new HashMap<>();
                map.put(key, error.toString());
                result.add(map);
            }
        }
        return JSONSerializer.Serialize(result);
    }

    //region  show ad
    public boolean overlayShown = false;
    /**
     * Replaced only by a non-null argument to showAdInContainer or beginLoad, and set to null in
     * resetSplash. When it is still null at show time, the window decor view is used and
     * overlayShown is set.
     */
    public ViewGroup container;//广告载体容器(若无自定义载体用decorView)
    /**
     * Full-size layer that holds the ad. It is added invisible, made visible once the views are
     * built, and hidden again in resetSplash.
     */
    public RelativeLayout hostLayout;//广告载体
    /**
     * Works only after loadAdOnly has set pendingLoad to false; in load-and-show mode the show
     * already happens on success. A null viewGroup keeps the container chosen earlier.
     */
    public void showAdInContainer(ViewGroup viewGroup){
        if(pendingLoad){
            return;
        }

        if (viewGroup != null) {
            this.container = viewGroup;
        }

        showSplashAd();
    }

    /**
     * overlayShown is cleared first and set again by addAdViews only when the decor view is used.
     * Errors from showReadyAd are reported as play errors and go through notifyLoadFailed, which
     * also resets the controller.
     */
    public final void showSplashAd() {
        overlayShown = false;
        showReadyAd(new ReadyCallback() {
            @Override
            public void onError(WindMillError error) {
                reportErrorEvent(null, "play", error.getErrorCode(), "", error.getMessage());
                notifyLoadFailed(error, request.getPlacementId());
            }

            @Override
            public void onReady(AdAdapter adapter, AdStrategy strategy) {
                // Full-screen flags apply when the footer branding is shown or when no container
                // was given, because in both cases the layer covers the whole window.
                if (!TextUtils.isEmpty(request.getAppTitle()) || container == null) {
                    setFullScreenFlags();
                }

                addAdViews();

                if (hostLayout != null) {
                    hostLayout.setVisibility(View.VISIBLE);
                }

                // The consumed strategy is reset and lastLoadTime is set to 0, so a later
                // loadAdOnly starts a new load instead of reusing this ad.
                strategy.reset();
                lastLoadTime = 0;

                reportAdEvent(null, "vopen", strategy);

                // The show runs on a later main-loop turn. With a footer, the adapter draws into
                // splashLayout, the area above the footer; otherwise it uses the whole hostLayout.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (splashLayout != null) {
                            adapter.showInnerAd(activity, splashLayout, strategy);
                        } else {
                            adapter.showInnerAd(activity, hostLayout, strategy);
                        }
                    }
                });

                // Playing status makes isAdReady return false and showReadyAd fail from now on.
                adStatus = AdStatus.AdStatusPlaying;
            }
        });
    }

    /**
     * Hides the navigation bar in immersive mode and adds the fullscreen window flag on the
     * activity's window.
     */
    public final void setFullScreenFlags() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(attrs);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public RelativeLayout splashLayout;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public int descMissing;
    /**
     * Builds one of two layouts. With no app title, a single invisible layer fills the container,
     * or the decor view when there is no container. With a title, the layer always goes on the
     * decor view and holds splashLayout above a 100dp white footer that shows the icon and text.
     */
    public final void addAdViews() {
        if (TextUtils.isEmpty(request.getAppTitle())) {
            if (container == null) {
                overlayShown = true;
                // The decor view is used only as a fallback; overlayShown tells resetSplash to
                // hide this layer even when auto-hide is disabled.
                container = (ViewGroup) activity.getWindow().getDecorView();
            }

            hostLayout = new RelativeLayout(container.getContext());
            hostLayout.setVisibility(View.INVISIBLE);
            hostLayout.setId(ClientMetadata.generateViewId());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(hostLayout, layoutParams);
            return;
        }

        // With a title the given container is ignored and the layer always covers the window.
        overlayShown = true;
        hostLayout = new RelativeLayout(activity);
        hostLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(hostLayout, layoutParams);

        RelativeLayout bottomLayout = new RelativeLayout(activity);
        bottomLayout.setId(ClientMetadata.generateViewId());
        splashLayout = new RelativeLayout(activity);
        splashLayout.setId(ClientMetadata.generateViewId());
        RelativeLayout.LayoutParams splashLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The ABOVE rule refers to bottomLayout by its generated id, so the ad area stops where
        // the footer starts.
        splashLayoutParams.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
        bottomLayout.setBackgroundColor(Color.WHITE);

        // The icon is 80dp square with a description and 60dp without. The same value sets the
        // height of the icon row. descMissing set to 1 makes the description view be skipped
        // below.
        float iconAndBtnSize = 80;
        if (TextUtils.isEmpty(request.getAppDesc())) {
            iconAndBtnSize = 60;
            descMissing = 1;
        }


        //底部栏内容添加
        RelativeLayout iconParentLayout = new RelativeLayout(activity);
        addIconView(iconParentLayout, iconAndBtnSize);

        LinearLayout vertLayout = new LinearLayout(activity);
        vertLayout.setOrientation(LinearLayout.VERTICAL);
        addTitleView(vertLayout, request.getAppTitle());//titleView
        // A 10dp gap, used both between the icon and the text column and above the description.
        int margin = Dips.asIntPixels(10, activity);
        if (descMissing != 1) {
            addDescView(vertLayout, request.getAppDesc(), margin);//descView
        }

        RelativeLayout.LayoutParams vertLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vertLayoutParams.leftMargin = margin;
        // Refers to iconView by id, so addIconView must run before this line or iconView would be
        // null.
        vertLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        vertLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, iconView.getId());

        iconParentLayout.addView(vertLayout, vertLayoutParams);

        // The icon row wraps its width, takes the icon size as its height, and is centred in the
        // 100dp footer.
        RelativeLayout.LayoutParams iconParentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Dips.dipsToIntPixels(iconAndBtnSize, activity));
        iconParentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        bottomLayout.addView(iconParentLayout, iconParentLayoutParams);

        // splashLayout and the footer are both children of hostLayout, so the ABOVE rule can find
        // the footer's id.
        hostLayout.addView(splashLayout, splashLayoutParams);
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Dips.dipsToIntPixels(100, activity));
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        hostLayout.addView(bottomLayout, bottomLayoutParams);
    }

    public final void addTitleView(LinearLayout vertLayout, String adTitle) {
        titleView = new TextView(activity);
        titleView.setText(adTitle);
        titleView.setId(ClientMetadata.generateViewId());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#535353"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        titleView.setMaxEms(10);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setPadding(0, 0, 0, 0);
        titleView.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams titleMarginParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleMarginParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        vertLayout.addView(titleView, titleMarginParam);
    }

    public final void addDescView(LinearLayout vertLayout, String adDescription, int margin) {
        descView = new TextView(activity);
        descView.setText(adDescription);
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.parseColor("#aaaaaa"));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        descView.setMaxEms(20);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setSingleLine();
        descView.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams descMarginParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        descMarginParam.topMargin = margin;
        descMarginParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        vertLayout.addView(descView, descMarginParam);
    }

    /**
     * Square icon of iconAndButtonSize dp, stretched with FIT_XY. If no app icon is returned the
     * image stays empty.
     */
    public final void addIconView(RelativeLayout iconParentLayout, float iconAndButtonSize) {
        iconView = new ImageView(activity);
        iconView.setId(ClientMetadata.generateViewId());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable icon = getAppIcon(activity);
        if (icon != null)
            iconView.setImageDrawable(icon);

        RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(Dips.dipsToIntPixels(iconAndButtonSize, activity),
                Dips.dipsToIntPixels(iconAndButtonSize, activity));
        iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParentLayout.addView(iconView, iconParam);
    }

    /**
     * Loads the host application's own icon through the package manager.
     */
    public final Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
    //endregion

    //region strategy 相关

    @Override
    public List<AdInfo> getReadyAdInfos() {
        // Returns one AdInfo per ready strategy, filled from the request, only while the status is
        // Ready. It returns null when not ready, when nothing is ready, or on an exception.
        try {
            if (adStatus != AdStatus.AdStatusReady) {
                return null;
            }
            if (readyStrategies != null && readyStrategies.size() > 0) {
                List<AdInfo> adInfos = new ArrayList<>();
                for (Map.Entry<String, AdStrategy> entry : readyStrategies.entrySet()) {
                    AdStrategy value = entry.getValue();
                    AdInfo adInfo = new AdInfo(value);
                    adInfo.fillData(request);
                    adInfos.add(adInfo);
                }

                return adInfos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the "load" point. load_type is "0" in load-and-show mode (pendingLoad) and "1" for
     * loadAdOnly. execution_scene is "0" after strategies were delivered and "1" during the
     * bidding or preload phase.
     */
    public final void reportLoadEvent(final AdStrategy currentStrategy) {
        PointReporter.report("load", request,
                currentStrategy, new PointReporter.PointCallback() {
                    @Override
                    public void onPoint(Object obj) {
                        if (obj instanceof PointEntityWind) {
                            PointEntityWind pointEntityWind = (PointEntityWind) obj;
                            pointEntityWind.setLoad_id(loadId);
                            pointEntityWind.setLoad_type(pendingLoad ? "0" : "1");
                            pointEntityWind.setExecution_scene(loadFinished ? "0" : "1");
                            pointEntityWind.setIs_out_sdk("1");

                            if (loadModel != null) {
                                pointEntityWind.setLoad_model(String.valueOf(loadModel.type));
                                pointEntityWind.setConcurrent_count(String.valueOf(loadModel.concurrentCount));
                            }
                            HashMap<String, String> options = new HashMap<>();
                            // The two flags are inverted: an adult user gives is_minor "0", and
                            // personalized ads on give is_unpersonalized "0".
                            options.put("is_minor", PrivacyManager.getInstance().isAdult() ? "0" : "1");
                            options.put("is_unpersonalized", PrivacyManager.getInstance().isPersonalizedAdOn() ? "0" : "1");
                            pointEntityWind.setOptions(options);
                        }
                    }
                });
    }

    //endregion

    //region load ad


    @Override
    public void adapterDidFailToLoadAd(AdAdapter adAdapter, final AdStrategy adStrategy, WMAdapterError wmAdapterError) {
        // Failures pass through filters in order: pre-stage routing, a one-time error report,
        // stage membership, status, failure recording, retry flags, backup lookup, and finally
        // either advancing the controller or reporting no fill.
        WMLogUtil.e("adapterDidFailToLoadAd: strategy = [" + adStrategy.getName() + "], error = [" + wmAdapterError + "]");

        try {
            // The adapter is dropped from the pool even when it is null, which happens for
            // timeouts and filter rejections. Any exception here is ignored.
            AdapterPool.getInstance().remove(adAdapter);//移除loadfail广告
        } catch (Exception e) {
        }

        // Before onStrategiesReady, a failure belongs to the bidding or preload phase and goes
        // only to that callback. A strategy that is neither bidding nor ready is dropped here
        // without any record.
        if (!loadFinished) {
            if (adStrategy.isBidding()) {
                if (biddingCallback != null) {
                    biddingCallback.onBiddingFail(adStrategy, wmAdapterError);
                }
            } else if (adStrategy.isReadyStrategy()) {
                if (preloadCallback != null) {
                    preloadCallback.onPreloadFail(adStrategy, wmAdapterError, "ready");
                }
            }
            return;
        }

        // The error event is sent only on the strategy's first failure, because isLoadFailed is
        // set further down. A later timeout on the same strategy is not reported twice.
        if (!adStrategy.isLoadFailed() ){
            reportErrorEvent(adStrategy, "ready", wmAdapterError.getErrorCode(), wmAdapterError.getExternalErrorCode(), wmAdapterError.getMessage());
        }

        // strategies is replaced wholesale in onStrategiesReady, so a strategy missing from it
        // comes from an older stage.
        if (strategies != null && !strategies.contains(adStrategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidFailToLoadAd but is not current stage");
            return;
        }

        // This strategy's own timer is cancelled, so it cannot send a second, timeout failure.
        mainHandler.removeMessages(adTimeoutWhat, adStrategy);

        if (adStatus == AdStatus.AdStatusReady || adStatus == AdStatus.AdStatusClose) {
            WMLogUtil.i(WMLogUtil.TAG, "splash ad has ready or closed");
            return;
        }

        if (adStatus != AdStatus.AdStatusLoading) {
            WMLogUtil.i("not do splashAd load ad");
            return;
        }

        // The failure is recorded before the retry checks. A retried strategy therefore already
        // counts toward the no-fill total.
        failureMap.put(adStrategy.getName() + "-" + adStrategy.getThirdPlacementId(), wmAdapterError);
        adStrategy.setLoadFailed(true, wmAdapterError);

        // A backup or ready strategy gets one retry. The flag is cleared and the method returns
        // without moving the stage on.
        if (adStrategy.isBackupStrategy()) {
            if (adStrategy.shouldRetryBackup()) {
                adStrategy.setBackupRetry(false);
                return;
            }
        } else if (adStrategy.isReadyStrategy()) {
            if (preloadCallback != null) {
                preloadCallback.onPreloadFinish(adStrategy);
            }
            if (adStrategy.shouldRetryReady()) {
                adStrategy.setReadyRetry(false);
                return;
            }
        }

        // findBackupStrategy may return a strategy that has already loaded. It is then handled as a
        // success instead of a failure.
        AdStrategy nextStrategy = findBackupStrategy(strategyController, adStrategy);
        if (nextStrategy != null) {
            AdAdapter adapter = findAdapter(nextStrategy);
            adapterDidLoadAdSuccessAd(adapter, nextStrategy);
            return;
        }

        WMLogUtil.i(WMLogUtil.TAG, "loadErrorADStrategy: " + failureMap.size());

        // The stage ends only when every strategy has failed. For example, with 3 strategies, 2
        // failures lead to onLoadFailed and the 3rd reports no fill.
        if (failureMap.size() < strategies.size()) {
            if (strategyController != null) {
                strategyController.onLoadFailed(adStrategy);
            }
        } else {
            // Every strategy has failed, so both timers are cancelled and the whole-load timeout
            // cannot fire a second failure.
            mainHandler.removeMessages(adTimeoutWhat);
            mainHandler.removeMessages(loadTimeoutWhat);

            WindMillError windMillError = WindMillError.ERROR_AD_NO_FILL;
            // The no-fill error's message is replaced by the JSON list of every recorded failure.
            windMillError.setMessage(buildFailureJson());
            reportError(windMillError, request.getPlacementId(), adStrategy);
        }
    }


    /**
     * Loading status is set before anything else, so callbacks pass the Loading check. For
     * example, a loadTimeout of 5000 runs the timeout handler after 5 s, unless success or a final
     * failure removes the message first.
     */
    public final void beginLoad(ViewGroup container) {
        if (container != null) {
            this.container = container;
        }
        adStatus = AdStatus.AdStatusLoading;

        ClientMetadata.setUserId(request.getUserId());

        loadTimeout = ConfigManager.getInstance().getLoadTimeout(request.getPlacementId());


        // Any timer left from an earlier load is removed, so only one whole-load timeout is
        // pending.
        mainHandler.removeMessages(loadTimeoutWhat);
        mainHandler.sendEmptyMessageDelayed(loadTimeoutWhat, loadTimeout);

        // The state from the previous load is cleared before startLoading. strategies is replaced
        // again when onStrategiesReady arrives.
        strategies.clear();
        readyStrategies.clear();
        failureMap.clear();
        lastLoadTime = 0;

        startLoading();
    }


    @Override
    public void adapterDidLoadBiddingPriceSuccess(AdAdapter adapter, AdStrategy strategy, String price) {
        // Price results are passed on only while a bidding callback is set. Both onStrategiesReady
        // and onStrategiesFailed clear it.
        WMLogUtil.i("adapterDidLoadBiddingPriceSuccess() called with: strategy = [" + strategy.getName() + "], price = [" + price + "]");
        if (biddingCallback != null) {
            biddingCallback.onBiddingPrice(strategy, price);
        }
    }


    /**
     * 获取竞价的token
     */
    public Map<String, String> getBiddingToken(final AdStrategy currentStrategy) {
        // Creates the adapter for the strategy and returns its bidding token map. It returns null
        // when no adapter class resolves, when the adapter is not created, or when anything
        // throws.
        try {
            WMLogUtil.i("------------adapterLoadBidToken------------" + currentStrategy.getName());
            String adapterClassName = AdapterNameResolver.resolve(currentStrategy);

            if (TextUtils.isEmpty(adapterClassName)) {
                return null;
            }

            AdAdapter adapter = createAdapter(request, currentStrategy, adapterClassName, this);
            if (adapter != null) {
                request.setLoadId(loadId);
                currentStrategy.setLoadId(loadId);
                return adapter.loadBidding(activity, request, currentStrategy);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 校验各个环节是否达到加载广告的条件
     */
    public final boolean loadInnerAdAsyncCheck(final AdStrategy currentStrategy) {
        // Returns true only when a bidding adapter has already loaded and success was sent
        // synchronously. Starting an asynchronous load also returns false. Every failure,
        // including exceptions, goes through adapterDidFailToLoadAd so it counts in failureMap.
        try {
            // The strategy is marked as loading before any check, so it keeps that mark even when
            // a check below fails.
            currentStrategy.setLoading(true);

            WMLogUtil.i("------------adapterInitAndLoad------------" + currentStrategy.getName());

            String adapterClassName = AdapterNameResolver.resolve(currentStrategy);
            if (TextUtils.isEmpty(adapterClassName)) {
                adapterDidFailToLoadAd(null, currentStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return false;
            }

            final AdAdapter adapter = createAdapter(request, currentStrategy, adapterClassName, this);
            if (adapter != null) {
                // A pre-load check on the adapter; a non-null error fails the strategy before any
                // network request.
                WMAdapterError error = findAdapterError(adapter, currentStrategy);
                if (error != null) {
                    adapterDidFailToLoadAd(adapter, currentStrategy, error);
                    return false;
                }

                request.setLoadId(loadId);
                currentStrategy.setLoadId(loadId);
                currentStrategy.getOptions().put("load_timeout", loadTimeout);
                reportLoadEvent(currentStrategy);

                bindLoadInfo(request, adapter, currentStrategy, loadId);

                // A bidding adapter that has already loaded is reused. Success is sent now, with
                // no new request and no per-strategy timer.
                if (currentStrategy.isBidding() && adapter.isLoadSuccess()) {
                    WMLogUtil.i("Load复用已经Load成功的的adapter:" + currentStrategy.getName() + ":" + currentStrategy.getThirdPlacementId());
                    adapterDidLoadAdSuccessAd(adapter, currentStrategy);
                    return true;
                }

                loadInnerAdAsync(currentStrategy, adapter);
            } else {
                adapterDidFailToLoadAd(null, currentStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
            }
        } catch (Throwable e) {
            adapterDidFailToLoadAd(null, currentStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
        }

        return false;
    }

    /**
     * Arms this strategy's timer before starting the load, replacing any older timer for the same
     * strategy. A request timeout of 0 gives 3000 ms; a timeout of 1500 gives 1500 ms. The adapter
     * is pooled, then loaded on a later main-loop turn as a non-bidding load.
     */
    public final void loadInnerAdAsync(final AdStrategy currentStrategy, final AdAdapter adAdapter) {
        mainHandler.removeMessages(adTimeoutWhat, currentStrategy);
        Message message = Message.obtain(mainHandler, adTimeoutWhat, currentStrategy);
        mainHandler.sendMessageDelayed(message, currentStrategy.getRequestTimeout() == 0 ? defaultTimeout : currentStrategy.getRequestTimeout());

        AdapterPool.getInstance().add(adAdapter);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adAdapter.loadInnerAd(activity, container, request, currentStrategy, false);
            }
        });
    }

    /**
     * 处理加载成功
     */
    public void handleLoadSuccess(AdAdapter adapter, AdStrategy realStrategy) {

        // Strategy state is updated and the strategy goes into readyStrategies even when a success
        // was already handled, so several strategies can be ready at once.
        updateStrategyState(request, strategies, realStrategy, loadId);

        if (strategyController != null) {//取消所有
            // Any strategies still loading are cancelled once one result is accepted.
            strategyController.cancel();
        }

        if (adapter != null) {
            realStrategy.setReadyTime(adapter.getAdapterReadyTime());
        }

        if (readyStrategies != null) {
            readyStrategies.put(realStrategy.getKey(), realStrategy);
        }

        //第一次回调收到后 执行状态改变
        if (adStatus == AdStatus.AdStatusReady || adStatus == AdStatus.AdStatusClose) {
            WMLogUtil.i("has send notify splashAd load success,F don't do again");
            return;
        }

        if (adStatus != AdStatus.AdStatusLoading) {
            WMLogUtil.i("not do splashAd load ad");
            return;
        }

        // Only the first accepted success reaches this point. Ready status, removal of the
        // whole-load timer and the ready timestamp come before the listener call.
        adStatus = AdStatus.AdStatusReady;
        mainHandler.removeMessages(loadTimeoutWhat);
        lastLoadTime = System.currentTimeMillis();//广告开始成功后时间

        reportAdapterReady(adapter, realStrategy, loadId, request);

        if (splashListener != null) {
            splashListener.onSplashAdSuccessLoad(request.getPlacementId());
        }

        // In load-and-show mode the ad is shown right after success; for loadAdOnly the caller
        // must call showAdInContainer.
        if (pendingLoad) {
            showSplashAd();
        }
    }

    @Override
    public void adapterDidLoadAdReady(AdAdapter adapter, final AdStrategy adStrategy) {
        // Only reports: a "ready" point and event code 0. No status changes, and exceptions are
        // swallowed.
        try {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdReady() called with: strategy = [" + adStrategy.getName() + "] ");

            PointReporter.report("ready", request,
                    adStrategy, new PointReporter.PointCallback() {
                        @Override
                        public void onPoint(Object obj) {
                            if (obj instanceof PointEntityWind) {
                                PointEntityWind pointEntityWind = (PointEntityWind) obj;
                                pointEntityWind.setLoad_id(loadId);
                                pointEntityWind.setExecution_scene(loadFinished ? "0" : "1");

                                if (loadModel != null) {
                                    pointEntityWind.setLoad_model(String.valueOf(loadModel.type));
                                    pointEntityWind.setConcurrent_count(String.valueOf(loadModel.concurrentCount));
                                }
                                appendAdapterInfo(adapter, pointEntityWind);
                            }
                        }
                    });

            EventReporter.getInstance().report(0, request.getPlacementId(), adStrategy, getAdapterExtraInfo(adapter));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以下的方法均为 InnerAd回调
     */

    @Override
    public void adapterDidLoadAdSuccessAd(AdAdapter adAdapter, final AdStrategy adStrategy) {
        // Mirrors the failure path: pre-stage routing, stage membership, retry flags and the
        // controller's turn check come before handleLoadSuccess.
        WMLogUtil.i("adapterDidLoadAdSuccessAd() called with: strategy = [" + adStrategy.getName() + "] " + loadFinished);

        // Before strategies are delivered, every success, bidding ones included, goes only to the
        // preload callback.
        if (!loadFinished) {
            if (preloadCallback != null) {
                preloadCallback.onPreloadSuccess(adStrategy, adAdapter);
            }
            return;
        }

        if (strategies != null && !strategies.contains(adStrategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdSuccessAd but is not current stage");
            return;
        }
        mainHandler.removeMessages(adTimeoutWhat, adStrategy);
        // The load is recorded before the checks below, any of which can return early without
        // accepting the result.
        adStrategy.setLoaded(true);

        if (adStrategy.isBackupStrategy()) {
            if (adStrategy.shouldRetryBackup()) {
                adStrategy.setBackupRetry(false);
                return;
            }
        } else if (adStrategy.isReadyStrategy()) {
            if (preloadCallback != null) {
                preloadCallback.onPreloadFinish(adStrategy);
            }
            if (adStrategy.shouldRetryReady()) {
                adStrategy.setReadyRetry(false);
                return;
            }
        }

        // isStrategyTurn can hold the result back; in that case nothing is marked ready yet.
        if (!isStrategyTurn(strategyController, adStrategy)) {
            return;
        }

        handleLoadSuccess(adAdapter, adStrategy);
    }

    @Override
    public void notifyPreloadTimeout(AdStrategy adStrategy, WMAdapterError error) {
        // A preload timeout becomes an ordinary failure, using the adapter already in the pool for
        // this strategy.
        WMLogUtil.i(WMLogUtil.TAG, "------------notifyPreloadTimeOut------------" + adStrategy.getName());
        AdAdapter adAdapter = findAdapter(adStrategy);
        adapterDidFailToLoadAd(adAdapter, adStrategy, error);
    }

    @Override
    public void adapterDidStartPlayingAd(AdAdapter adapter, final AdStrategy adStrategy) {
        // Records a frequency entry, sends the "start" points and event code 1, then tells the
        // listener the ad is on screen.
        dispatchBidOrPlay(request, adStrategy);
        FrequencyRecorder.getInstance().record(new FreEntity(adStrategy.getChannelId(), request.getPlacementId(), adStrategy.getThirdPlacementId()));

        reportPlayEvent("start", adStrategy, request);
        reportAdEvent(adapter, "start", adStrategy);

        EventReporter.getInstance().report(1, request.getPlacementId(), adStrategy, getAdapterExtraInfo(adapter));

        if (splashListener != null) {
            splashListener.onSplashAdSuccessPresent(adInfo);
        }
    }

    @Override
    public void adapterDidPlayEndAd(AdAdapter adapter, final AdStrategy currentStrategy) {
    }

    @Override
    public void adapterDidRewardAd(AdAdapter adapter, AdStrategy currentStrategy, boolean success) {

    }

    @Override
    public void adapterDidCloseAd(AdAdapter adapter, final AdStrategy adStrategy) {
        // adInfo is refreshed before the listener call, and the adapter must be non-null because
        // its splash eye ad is read. Close ends the cycle through resetSplash with releaseAdapter
        // false.
        updateAdInfo(request, adStrategy);

        if (splashListener != null) {
            splashListener.onSplashClosed(adInfo, adapter.getSplashEyeAd());
        }
        PointReporter.report("close", request,
                adStrategy, new PointReporter.PointCallback() {
                    @Override
                    public void onPoint(Object obj) {
                        if (obj instanceof PointEntityWind) {
                            ((PointEntityWind) obj).setLoad_id(loadId);
                        }
                    }
                });
        resetSplash(false, adStrategy);
    }

    @Override
    public void adapterDidSkipAd(AdAdapter adapter, AdStrategy currentStrategy) {
        // Skip is only reported; it does not change status and does not reach the listener.
        PointReporter.report("skip", request,
                currentStrategy, new PointReporter.PointCallback() {
                    @Override
                    public void onPoint(Object obj) {
                        if (obj instanceof PointEntityWind) {
                            ((PointEntityWind) obj).setLoad_id(loadId);
                        }
                    }
                });
    }

    @Override
    public void adapterDidAdClick(final AdAdapter adapter, final AdStrategy currentStrategy) {
        // adInfo is refreshed before the click point and the listener call, so both use this
        // strategy's values.
        updateAdInfo(request, currentStrategy);
        PointReporter.report("click", request,
                currentStrategy, new PointReporter.PointCallback() {
                    @Override
                    public void onPoint(Object obj) {
                        if (obj instanceof PointEntityWind) {
                            PointEntityWind pointEntityWind = (PointEntityWind) obj;
                            pointEntityWind.setLoad_id(loadId);
                            pointEntityWind.setCurrency_coefficient(String.valueOf(currentStrategy.getCurrencyCoefficient()));
                            Float exRate = currentStrategy.getExchangeRate();
                            if (exRate != null) {
                                pointEntityWind.setExchange_rate(String.valueOf(exRate));
                            }
                            appendAdapterInfo(adapter, pointEntityWind);
                        }
                    }
                });

        if (splashListener != null) {
            splashListener.onSplashAdClicked(adInfo);
        }
    }

    /**
     * Shared builder for show-side points. It sends ecpm, subcategory, currency data and the load
     * model. The adapter may be null, as in the "vopen" call from showSplashAd.
     */
    public final void reportAdEvent(final AdAdapter adapter, final String event, final AdStrategy currentStrategy) {
        PointReporter.report(event, request,
                currentStrategy, new PointReporter.PointCallback() {
                    @Override
                    public void onPoint(Object obj) {
                        if (obj instanceof PointEntityWind) {
                            PointEntityWind pointEntityWind = (PointEntityWind) obj;
                            pointEntityWind.setLoad_id(loadId);
                            pointEntityWind.setEcpm(String.valueOf(currentStrategy.getEcpm()));
                            pointEntityWind.setSub_category(String.valueOf(currentStrategy.getSubCategory()));
                            pointEntityWind.setCurrency_coefficient(String.valueOf(currentStrategy.getCurrencyCoefficient()));
                            Float exRate = currentStrategy.getExchangeRate();
                            if (exRate != null) {
                                pointEntityWind.setExchange_rate(String.valueOf(exRate));
                            }
                            if (loadModel != null) {
                                pointEntityWind.setLoad_model(String.valueOf(loadModel.type));
                                pointEntityWind.setConcurrent_count(String.valueOf(loadModel.concurrentCount));
                            }
                            appendAdapterInfo(adapter, pointEntityWind);
                        }
                    }
                });
    }

    @Override
    public void adapterDidFailToPlayingAd(AdAdapter adapter, AdStrategy currentStrategy, WMAdapterError error) {
        // Wraps the adapter's code and message. For example, code 5001 with "x" becomes
        // "{error_code: 5001, message: x}". The error reaches the listener as a load failure,
        // which also resets the controller.
        WindMillError windMillErrorPlay = WindMillError.ERROR_AD_PLAY;
        windMillErrorPlay.setMessage(String.format("{error_code: %s, message: %s}", error.getErrorCode(), error.getMessage()));

        reportErrorEvent(currentStrategy, "play", error.getErrorCode(), error.getExternalErrorCode(), error.getMessage());

        notifyLoadFailed(windMillErrorPlay, request.getPlacementId());
    }

    /**
     * Sends an "error" point of the given type, such as "load", "ready" or "play". The strategy
     * may be null.
     */
    public final void reportErrorEvent(final AdStrategy currentStrategy, final String errorType, final int errorCode, final String externalErrorCode, final String errorMsg) {
        PointReporter.report("error", errorType,
                request, currentStrategy, errorCode, externalErrorCode, errorMsg, new PointReporter.PointCallback() {
                    @Override
                    public void onPoint(Object obj) {
                        if (obj instanceof PointEntityWind) {
                            PointEntityWind pointEntityWind = (PointEntityWind) obj;
                            pointEntityWind.setLoad_id(loadId);
                            pointEntityWind.setExecution_scene(loadFinished ? "0" : "1");
                        }
                    }
                });
    }

    //endregion

    //region connect strategy and map call

    public StrategyController.BiddingCallback biddingCallback; //竞价后的回调
    /**
     * preloadCallback is set by onPreloadCallback and cleared on each startLoading.
     * biddingCallback is set by onBiddingCallback and cleared once strategies are ready or have
     * failed. Only the latest callback of each kind is kept.
     */
    public StrategyCallbacks.PreloadCallback preloadCallback; //预加载回调

    /**
     * biddingLoad true means a bidding load, false a preload. Failures go through notifyLoadResult
     * to the matching callback; successes arrive later through the adapter callbacks.
     */
    public void loadBiddingPrice(AdStrategy adStrategy, final boolean biddingLoad) {
        // Sends a pre-stage load to an adapter, with the biddingLoad flag passed through. Unlike
        // loadInnerAdAsyncCheck it arms no per-strategy timer and skips the findAdapterError
        // check.
        try {

            WMLogUtil.i("-------------adapterLoadBiddingPrice------------" + adStrategy.getName() + ":" + biddingLoad);
            String adapterClassName = AdapterNameResolver.resolve(adStrategy);
            if (TextUtils.isEmpty(adapterClassName)) {
                notifyLoadResult(biddingLoad, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return;
            }

            final AdAdapter currentAdapter = createAdapter(request, adStrategy, adapterClassName, this);
            if (currentAdapter != null) {

                reportLoadEvent(adStrategy);
                request.setLoadId(loadId);
                adStrategy.setLoadId(loadId);
                adStrategy.getOptions().put("load_timeout", loadTimeout);

                AdapterPool.getInstance().add(currentAdapter);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentAdapter.loadInnerAd(activity, container, request, adStrategy, biddingLoad);
                    }
                });
            } else {
                notifyLoadResult(biddingLoad, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
            }
        } catch (Throwable e) {
            notifyLoadResult(biddingLoad, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
        }
    }

    /**
     * Sends a pre-stage failure to the bidding callback when biddingLoad is true, or else to the
     * preload callback with type "ready".
     */
    public final void notifyLoadResult(boolean biddingLoad, AdStrategy strategy, WMAdapterError error) {
        if (biddingLoad) {
            if (biddingCallback != null) {
                biddingCallback.onBiddingFail(strategy, error);
            }
        } else {
            if (preloadCallback != null) {
                preloadCallback.onPreloadFail(strategy, error, "ready");
            }
        }
    }

    /**
     * Scans strategies in order. It returns true at the first one that is in readyStrategies, not
     * expired, passes StrategyChecker and whose pooled adapter reports ready. Any exception gives
     * false.
     */
    public boolean isAdReady() {
        try {
            if (adStatus != AdStatus.AdStatusReady) {
                return false;
            }

            if (strategies != null) {
                for (AdStrategy adStrategy : strategies) {
                    WindMillError checkResult = StrategyChecker.check(adStrategy);
                    WMLogUtil.d(WMLogUtil.TAG, adStrategy.getName() + "------------isReady(isExpired)------------" + adStrategy.isExpired());
                    if (readyStrategies.containsValue(adStrategy)) {
                        if (!adStrategy.isExpired() && checkResult == null) {
                            AdAdapter adapter = findAdapter(adStrategy);
                            if (adapter != null && adapter.isReady(adStrategy)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * With a non-null callback, calls exactly one of onReady or onError. The first playable
     * strategy in strategies order wins. Ready strategies skipped on the way are each reported as
     * a play error.
     */
    public void showReadyAd(ReadyCallback callback) {
        if (adStatus != AdStatus.AdStatusReady) {
            WMLogUtil.e("adStatus not ready  is " + adStatus);
            if (callback != null) {
                callback.onError(WindMillError.ERROR_AD_NOT_READY);
            }
            return;
        }
        if (strategies.isEmpty()) {
            WMLogUtil.e("strategies is empty");
            if (callback != null) {
                callback.onError(WindMillError.ERROR_NULL_STRATEGY);
            }

            return;
        }

        if (readyStrategies.isEmpty()) {
            WMLogUtil.e("readyList is empty");
            if (callback != null) {
                callback.onError(WindMillError.ERROR_AD_NOT_READY);
            }
            return;
        }

        // result keeps the checker outcome of the last strategy scanned, ready or not. For
        // example, with [A ready but expired, B not ready and passing the check], A is reported as
        // expired, result is null, and onError gets not-ready.
        WindMillError result = null;
        for (AdStrategy adStrategy : strategies) {
            result = StrategyChecker.check(adStrategy);
            if (readyStrategies.containsValue(adStrategy)) {
                WindMillError playError;
                if (!adStrategy.isExpired() && result == null) {
                    AdAdapter adapter = findAdapter(adStrategy);

                    if (adapter != null && adapter.isReady(adStrategy)) {
                        WMLogUtil.i(WMLogUtil.TAG, "getReadyStrategy isReady true " + adStrategy.getName() + " load Id " + loadId);
                        if (callback != null) {
                            callback.onReady(adapter, adStrategy);
                            return;
                        }
                        continue;
                    }

                    playError = WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY;
                } else if (result != null) {
                    playError = result;
                } else {
                    playError = WindMillError.ERROR_AD_PLAY_NETWORK_EXPIRED;
                }
                reportErrorEvent(adStrategy, "play", playError.getErrorCode(), "", playError.getMessage());
            }
        }

        if (callback != null) {
            if (result != null) {
                callback.onError(result);
            } else {
                callback.onError(WindMillError.ERROR_AD_NOT_READY);
            }
        }
    }

    //endregion

    //region  各个阶段处理

    public void startLoad(ViewGroup viewGroup) {
        // loadFailNotified is cleared so this load's failure can notify the listener once. A null
        // activity fails with an empty placement id.
        loadFailNotified = false;
        // With no activity nothing can load or show, so the load fails at once with an empty
        // placement id.
        if (activity == null) {
            WindMillError adError = WindMillError.ERROR_AD_REQUEST;
            notifyLoadFailed(adError, "");
            reportErrorEvent(null, "load", adError.getErrorCode(), "", "Activity is null");
            return;
        }

        // Only the keep-going filter result starts a load; every other result listed here fails at
        // once. The parameter failure reports an empty placement id.
        switch (checkFilter(request)) {
            case WindFilterKeepGoing:
                WMLogUtil.i("WindFilterKeepGoing");
                beginLoad(viewGroup);
                break;
            case WindFilterInit:
                WMLogUtil.e("WindFilterInit");
                notifyLoadFailed(WindMillError.ERROR_NOT_INIT, request.getPlacementId());
                break;
            case WindFilterGdpr:
                WMLogUtil.e("WindFilterGdpr");
                notifyLoadFailed(WindMillError.ERROR_GDPR_DENIED, request.getPlacementId());
                break;
            case WindFilterLoadingBreak:
                WMLogUtil.e("WindFilterLoadingBreak " + request.getPlacementId());
                notifyLoadFailed(WindMillError.ERROR_AD_LOAD_FAIL_LOADING, request.getPlacementId());
                break;
            case WindFilterLoadInterval:
                WMLogUtil.e("WindFilterLoadInterval " + request.getPlacementId());
                notifyLoadFailed(WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL, request.getPlacementId());
                break;
            case WindFilterParameter:
                WMLogUtil.e("WindFilterParameter");
                notifyLoadFailed(WindMillError.ERROR_AD_REQUEST, "");
                break;
        }
    }

    /**
     * 触发策略组的加载功能
     */
    public final void startLoading() {
        // Each load gets a new loadId, and every report point is stamped with it. loadFinished
        // stays false until onStrategiesReady, so earlier callbacks go to the bidding or preload
        // callback.
        this.loadId = UUID.randomUUID().toString();
        // The new loadId is placed on the request before the controller starts, so token and load
        // calls see it.
        request.setLoadId(loadId);

        this.loadFinished = false;
        // Pre-stage state is cleared so a callback from the previous load is not reused.
        this.preloadCallback = null;
        this.loadAborted = false;
        // The controller and its listener are created on the first load and reused for later ones.
        if (this.strategyController == null) {
            this.strategyController = new StrategyController(this,
                    new StrategyController.StrategyListener() {
                        @Override
                        public void onStrategiesReady(List<AdStrategy> strategies, LoadModel model) {
                            // From here on, results are handled in stage mode. The delivered list
                            // replaces strategies, and the load model is kept for reports.
                            loadFinished = true;

                            if (biddingCallback != null) {
                                biddingCallback = null;
                            }
                            SplashAdController.this.strategies = strategies;
                            loadModel = model;
                        }

                        @Override
                        public void onPreloadCallback(AdStrategy adStrategy, StrategyCallbacks.PreloadCallback callback) {
                            // Preload strategy: the callback is stored before the load, so the
                            // load's result can reach it.
                            preloadCallback = callback;
                            loadBiddingPrice(adStrategy, false);
                        }

                        @Override
                        public void onBiddingCallback(AdStrategy adStrategy, StrategyController.BiddingCallback callback) {
                            biddingCallback = callback;
                            loadBiddingPrice(adStrategy, true);

                        }

                        @Override
                        public void onPassFilter(AdStrategy adStrategy) {
                            // A ready strategy whose preload already finished is settled from its
                            // stored result; any other strategy gets a full load.
                            WMLogUtil.i(WMLogUtil.TAG, "------------adapterLoadPassFilter------------" + adStrategy.getName());
                            if (adStrategy.isReadyStrategy()) {//已经加载好 则复用,否则完整走一遍加载流程
                                handleLoadResult(adStrategy);
                            } else {
                                loadInnerAdAsyncCheck(adStrategy);
                            }
                        }

                        // A strategy rejected by the filter becomes an adapter failure, so it
                        // counts in failureMap like any other.
                        @Override
                        public void onLoadError(AdStrategy adStrategy, WindMillError error) {
                            //筛选不成功
                            adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(error.getErrorCode(), error.getMessage()));
                        }

                        @Override
                        public void onStrategiesFailed(WindMillError error, String placementId) {
                            // No strategies could be delivered. The load is finished, and the
                            // failure is reported unless the load was aborted.
                            loadFinished = true;

                            if (biddingCallback != null) {
                                biddingCallback = null;
                            }

                            // loadAborted is reset to false in startLoading.
                            if (!loadAborted) {
                                reportError(error, request.getPlacementId(), null);
                            }
                        }

                        @Override
                        public void onPassFilterBackup(AdStrategy adStrategy) {
                            WMLogUtil.i(WMLogUtil.TAG, "------------adapterLoadPassFilterBackup------------" + adStrategy.getName());
                            // Backup and ready strategies are settled from results already
                            // collected; only the others start a new load.
                            if (adStrategy.isBackupStrategy() || adStrategy.isReadyStrategy()) {
                                handleLoadResult(adStrategy);
                            } else {
                                loadInnerAdAsyncCheck(adStrategy);
                            }
                        }

                        @Override
                        public Map<String, String> loadBidToken(AdStrategy adStrategy) {
                            return getBiddingToken(adStrategy);
                        }
                    });
        }

        // Runs on every load, including when the controller is reused.
        this.strategyController.loadStrategies(request, this);
    }

    /**
     * 处理AdStrategy是否加载完成
     */
    public final void handleLoadResult(AdStrategy adStrategy) {
        // Replays a stored result: a success or a failure is sent through the normal callbacks. A
        // strategy still loading is left alone, and its own callback arrives later.
        if (adStrategy.isLoadSuccess()) {//加载完成
            AdAdapter adAdapter = findAdapter(adStrategy);
            adapterDidLoadAdSuccessAd(adAdapter, adStrategy);
        } else if (adStrategy.isLoadFailed()) {
            WMAdapterError preloadAdapterError = adStrategy.getPreloadError();
            if (preloadAdapterError == null) {
                // A failed strategy with no stored error still gets an error object, so the
                // failure path never receives null.
                preloadAdapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "getPreloadAdapterError is null");
            }
            AdAdapter adAdapter = findAdapter(adStrategy);
            adapterDidFailToLoadAd(adAdapter, adStrategy, preloadAdapterError);
        } else {
            WMLogUtil.i(WMLogUtil.TAG, "------------checkLoadStatus------------isLoading------------" + adStrategy.getName());
        }
    }

    /**
     * A failure reaches the listener at most once per load, because startLoad clears
     * loadFailNotified. The listener call is posted to the main thread, while resetSplash runs right
     * away, so the reset happens before the listener is told.
     */
    public final void notifyLoadFailed(final WindMillError error, final String placementId) {
        WMLogUtil.e("onSplashError: " + error + " :placementId: " + placementId);
        if (loadFailNotified) {
            return;
        }
        loadFailNotified = true;
        // The whole-load timer is removed, so it cannot fire after the failure has been reported.
        mainHandler.removeMessages(loadTimeoutWhat);
        mainHandler.post(new Runnable() {
            public void run() {
                if(splashListener != null){
                    splashListener.onSplashAdFailToLoad(error, placementId);
                }
            }
        });
        resetSplash(false, null);
    }


    public final void reportError(WindMillError error, String placementId, AdStrategy strategy) {
        try {
            // The load-fail event uses the controller's currently loading adapter when there is
            // one. If reporting throws, the exception is swallowed and notifyLoadFailed is not
            // reached.
            reportLoadFailEvent(strategy, strategyController != null ? strategyController.getLoadingAdapter() : null, loadId, request, error);
            notifyLoadFailed(error, placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region  resetSplash
    public void resetSplash(boolean releaseAdapter, final AdStrategy adStrategy) {
        // Status becomes None first, so callbacks arriving during teardown fail their Loading
        // check. strategies and readyStrategies are not cleared here; beginLoad clears them on the
        // next load.
        lastLoadTime = 0;
        adStatus = AdStatus.AdStatusNone;
        container = null;
        pendingLoad = true;

        // The layer is hidden unless auto-hide is disabled and the layer sits in the caller's own
        // container.
        if (!disableAutoHide || overlayShown) {//广告状态结束 自动container状态隐藏掉
            if (hostLayout != null) {
                hostLayout.setVisibility(View.GONE);
            }
        }

        if (strategies != null) {
            for (AdStrategy strategy : strategies) {
                if (strategy != null) {
                    strategy.reset();
                    // Each strategy's pooled adapter is removed from the pool and destroyed.
                    AdAdapter adapter = findAdapter(strategy);
                    if (adapter != null) {
                        WMLogUtil.i(WMLogUtil.TAG, "controller destroy adAdapter destroy:" + adapter.getClass().getSimpleName());
                        AdapterPool.getInstance().remove(adapter);
                        adapter.destroy();
                    }
                }
            }
        }

        if (strategyController != null) {
            strategyController.destroy();
        }

        reportDestroy(releaseAdapter, loadId, request, adStrategy);

        dispatchDestroy();
    }

    /**
     * Reuses a ready ad while it is still fresh. For example, with a valid time of 1800000 ms, a
     * call 600000 ms after success reuses it and notifies success. A call 2000000 ms after
     * success, or any call when lastLoadTime is 0, starts a new load.
     */
    public void loadAdOnly() {
        pendingLoad = false;
        boolean needLoad = !isAdReady();

        if (!needLoad) {
            long loadAvailableValidTime = ConfigManager.getInstance().getReadyValidTime();
            long now = System.currentTimeMillis();
            needLoad = now - lastLoadTime >= loadAvailableValidTime;

            WMLogUtil.i(WMLogUtil.TAG, "------------loadAdOnly------------已ready广告是否在有效期:" + loadAvailableValidTime);
        }

        if (!needLoad) {
            // The cached ad is used without a new load, and the success callback is posted to the
            // main thread.
            handleCachedLoad(request);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (splashListener != null) {
                        splashListener.onSplashAdSuccessLoad(request.getPlacementId());
                    }
                }
            });

        } else {
            startLoad(null);
        }
    }

    //endregion

    //region callbacks
    public interface SplashListener {
        /**
         * Called directly from handleLoadSuccess, or posted to the main thread when loadAdOnly
         * reuses a cached ad.
         */
        void onSplashAdSuccessLoad(String placementId);

        void onSplashAdClicked(AdInfo adInfo);

        /**
         * Receives the adapter's splash eye ad at close time.
         */
        void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd);

        void onSplashAdSuccessPresent(AdInfo adInfo);

        /**
         * Also receives play failures and timeouts. It is called at most once per load, on the
         * main thread.
         */
        void onSplashAdFailToLoad(WindMillError error, String placementId);
    }

    /**
     * Used by showReadyAd, which calls exactly one of the two methods per request.
     */
    public interface ReadyCallback {
        void onReady(AdAdapter adapter, AdStrategy strategy);

        void onError(WindMillError error);
    }

    //endregion

}
