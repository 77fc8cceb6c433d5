/*
 * Runs one placement's video ad from load request to playback and reward. A load passes a filter,
 * then a StrategyController fetches the ad-source strategies and calls back into this class, which
 * turns each strategy into an adapter that loads asynchronously and reports its result through the
 * WMAdConnector methods below. Results move adStatus through Loading, Ready, Playing and None, and
 * a main-looper Handler enforces an overall load timeout and per-strategy channel timeouts.
 * Strategies that become ready collect in readyStrategies, and showAd plays the first usable one
 * in strategy order. Listener callbacks are posted to the main thread, and loadId ties together
 * every report from one load attempt.
 */
package com.velrilio.sdk.common;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowInsets;

import com.czhj.sdk.common.ClientMetadata;
import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.common.models.AdStatus;
import com.czhj.volley.VolleyError;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.AdAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.FreEntity;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.reward.WMRewardInfo;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.ConfigManager;
import com.velrilio.sdk.strategy.EventReporter;
import com.velrilio.sdk.strategy.FrequencyRecorder;
import com.velrilio.sdk.strategy.JsonRequest;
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
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * adStatus, strategies, readyStrategies, strategyController, loadModel, autoLoad, adInfo and the
 * loadFinished, loadAborted and loadFailNotified flags are assigned here but not declared, so they
 * are inherited from BaseSplashController. They are the state that the load, ready and play paths
 * below share.
 */
public class VideoAdController extends BaseSplashController implements WMAdConnector {
    /**
     * Replaced with a fresh UUID on every internalLoadAd and stamped onto the request, each
     * strategy and each report. It stays empty until the first load.
     */
    public String loadId = "";
    /**
     * Per-strategy load timeout in milliseconds, used by loadInnerAdWithTimeout only when the
     * strategy's own request timeout is 0.
     */
    public long defaultChannelTimeout = 15000;

    /**
     * Message code for the whole-load timeout. It is armed in startLoad and removed once the ad
     * becomes ready or the load fails.
     */
    public final int loadTimeoutWhat = 1000;
    /**
     * Message code for a single strategy's timeout. The message obj is the strategy itself, so
     * removeMessages(channelTimeoutWhat, strategy) cancels only that strategy's timer.
     */
    public final int channelTimeoutWhat = 2000;
    public final String placementId;

    /**
     * Both listeners are set to null by destroy, so every callback checks them for null before
     * use.
     */
    public VideoAdLoadListener loadListener;
    public VideoAdPlayListener playListener;
    public WindMillAdRequest adRequest;
    /**
     * Time at which adStatus last went from Loading to Ready; 0 means there is no cached ad whose
     * age can be checked. loadAd compares its age with the ready valid time.
     */
    public long lastReadyTime;
    /**
     * Holds one error per failed strategy, keyed by "name-thirdPlacementId". When its size equals
     * the number of strategies during loading, the load ends as no-fill.
     */
    public Map<String, WMAdapterError> adapterErrors;
    /**
     * sceneId and sceneDesc come from the options passed to showAd and are attached to the click,
     * close, reward and load event reports.
     */
    public String sceneId;
    public String sceneDesc;

    /**
     * Set in onPreloadCallback. It receives the results of non-bidding ("ready") preloads that run
     * before the strategy list is final.
     */
    public StrategyCallbacks.PreloadCallback preloadCallback;
    /**
     * Set in onBiddingCallback for bidding loads. It is cleared when the strategies become ready
     * or fail, so prices and failures that arrive later are dropped.
     */
    public StrategyController.BiddingCallback biddingCallback;

    /**
     * Handles both timeout messages and carries every posted listener call. Because it uses the
     * main looper, all of them run on the UI thread.
     */
    public Handler handler;


    public VideoAdController(WindMillAdRequest request, VideoAdLoadListener
            loadListener, VideoAdPlayListener playListener) {
        this.loadListener = loadListener;
        this.playListener = playListener;
        strategies = new ArrayList<>();
        readyStrategies = new HashMap<>();
        adapterErrors = new HashMap<>();
        this.adRequest = request;
        placementId = adRequest.getPlacementId();
        lastReadyTime = 0;

        // The whole-load timeout first tries one more strategy and reports a timeout only if that
        // does not produce a ready ad. A channel timeout is turned into an ordinary adapter
        // failure.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case loadTimeoutWhat:

                        // Acts only while the load is still running. A timeout message that
                        // arrives after the ad became ready or the status was reset does nothing.
                        if (adStatus == AdStatus.AdStatusLoading) {
                            WMLogUtil.e("------------loadAd------------Timeout------------" + loadId);
                            // Stops the strategies that are still loading before a next strategy
                            // is chosen below.
                            cancelStrategies(strategyController);


                            // chained request: try the next strategy before reporting the timeout
                            AdStrategy strategy = pickNextStrategy();
                            if (strategy != null) {
                                // The picked strategy gets one retry before its current load state
                                // is checked.
                                strategy.setRetryCount(1);
                                // For strategy type 1 with load type 1, a fresh init-and-load is
                                // tried. Only a true result, meaning an already-ready adapter was
                                // reused, stops the timeout. If the adapter merely started
                                // loading, the code still goes on to fail the load below.
                                if (strategy.getStrategyType() == 1) {
                                    if (strategy.getLoadType() == 1) {
                                        if (initAndLoadAdapter(strategy)) {
                                            return;
                                        }
                                    } else if (strategy.getLoadType() == 0) {
                                        // Load type 0 only counts if the strategy already finished
                                        // loading. It then goes through the normal success path,
                                        // which still checks the strategy's turn.
                                        if (strategy.isLoadSuccess()) {
                                            adapterDidLoadAdSuccessAd(findAdapter(strategy), strategy);
                                            return;
                                        }
                                    }
                                } else {
                                    // For other strategy types, a non-ready strategy whose adapter
                                    // has already loaded is marked ready directly through
                                    // handleAdapterReady, skipping the turn and retry checks in
                                    // adapterDidLoadAdSuccessAd.
                                    if (!strategy.isReadyStrategy()) {
                                        AdAdapter adapter = findAdapter(strategy);
                                        if (adapter != null && adapter.isLoadSuccess()) {
                                            handleAdapterReady(adapter, strategy);
                                            return;
                                        }
                                    } else if (strategy.isLoadSuccess()) {
                                        // Clears the ready-retry flag before the success path
                                        // runs, so that path treats this load as the result
                                        // instead of consuming it as a retry.
                                        strategy.setReadyRetry(false);
                                        adapterDidLoadAdSuccessAd(findAdapter(strategy), strategy);
                                        return;
                                    }
                                }
                            }

                            // No strategy could be used: stop the controller, record the timeout
                            // on the strategies, and reset to None before notifying. Callbacks
                            // that arrive later then no longer find the controller in the Loading
                            // state.
                            if (strategyController != null) {
                                strategyController.cancel();
                            }
                            updateStrategiesOnTimeout(adRequest, strategies, loadId);
                            resetStatus();

                            // Reports the failure event, then notifies the load listener;
                            // notifyLoadFail does this at most once per load attempt.
                            dispatchLoadError(WindMillError.ERROR_LOAD_AD_TIME_OUT, null);
                            break;
                        }
                        break;
                    case channelTimeoutWhat:
                        try{
                            // A channel timeout goes through adapterDidFailToLoadAd with a null
                            // adapter, so backup lookup and the no-fill count treat it like any
                            // other failure.
                            if (msg.obj instanceof AdStrategy) {
                                AdStrategy strategy = (AdStrategy) msg.obj;
                                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(), WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage());
                                adapterDidFailToLoadAd(null, strategy, error);
                            }
                        }catch(Throwable e){
                            // Any exception from the failure path is only logged, so a bad
                            // strategy cannot break the handler.
                            WMLogUtil.e("loadAd strategy name" + e.getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * Maps each checkFilter result to one load error. Only WindFilterKeepGoing starts a load;
     * every other result ends in notifyLoadFail without touching adStatus or the timers.
     */
    public final void dispatchLoad(WindMillAdRequest adRequest, boolean autoLoad) {
        switch (checkFilter(adRequest)) {
            case WindFilterInit:
                WMLogUtil.e("WindFilterInit");
                notifyLoadFail(WindMillError.ERROR_NOT_INIT);
                break;
            case WindFilterParameter:
                WMLogUtil.e("WindFilterParameter");
                notifyLoadFail(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY);
                break;
            case WindFilterLoadingBreak:
                WMLogUtil.e("WindFilterLoadingBreak");
                notifyLoadFail(WindMillError.ERROR_AD_LOAD_FAIL_LOADING);
                break;
            case WindFilterGdpr:
                WMLogUtil.e("WindFilterGdpr");
                notifyLoadFail(WindMillError.ERROR_GDPR_DENIED);
                break;
            case WindFilterLoadInterval:
                WMLogUtil.e("WindFilterLoadInterval");
                notifyLoadFail(WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL);
                break;
            case WindFilterKeepGoing:
                WMLogUtil.i("WindFilterKeepGoing");
                startLoad(adRequest, autoLoad);
                break;
        }
    }

    public void startLoad(WindMillAdRequest adRequest, boolean autoLoad) {
        // The status must be Loading before the timeout is armed, because the timeout handler acts
        // only in that state.
        adStatus = AdStatus.AdStatusLoading;
        ClientMetadata.setUserId(adRequest.getUserId());
        // The timeout length comes from the config for this placement. It covers the whole load,
        // including fetching strategies and every adapter attempt.
        long loadTimeout = ConfigManager.getInstance().getLoadTimeout(adRequest.getPlacementId());
        handler.sendMessageDelayed(Message.obtain(handler, loadTimeoutWhat), loadTimeout);
        // Clears the errors and strategies left from the previous attempt so the no-fill count
        // (errors equal to strategies) starts from zero.
        adapterErrors.clear();
        strategies.clear();
        lastReadyTime = 0;

        this.autoLoad = autoLoad;
        internalLoadAd(adRequest);
    }

    /**
     * Begins one load attempt. It resets the per-attempt flags and then asks the
     * StrategyController for strategies; everything after that arrives through the listener below
     * and the connector callbacks.
     */
    public final void internalLoadAd(WindMillAdRequest adRequest) {
        // A new id for each attempt lets adapterDidLoadAdSuccessAd and adapterDidFailToLoadAd tell
        // current strategies from stale ones through the strategies list, while reports carry the
        // id.
        this.loadId = UUID.randomUUID().toString();
        this.adRequest = adRequest;

        this.adRequest.setLoadId(loadId);

        // loadFinished stays false until the strategy list is final. Until then, adapter results
        // are routed to the bidding or preload callbacks instead of the ready and no-fill logic.
        loadFinished = false;
        preloadCallback = null;
        loadAborted = false;
        loadFailNotified = false;


        WMLogUtil.i("internalLoadAd loadStrategies loadId " + loadId);
        // The controller is created once and reused for later loads, so its listener must read the
        // controller's fields, not values captured at the first load.
        if (strategyController == null) {
            strategyController = new StrategyController(this, new StrategyController.StrategyListener() {

                @Override
                public void onStrategiesReady(List<AdStrategy> strategies, LoadModel loadModel) {
                    // From here on, adapter results are judged against the final strategy list.
                    loadFinished = true;
                    if (biddingCallback != null) {
                        biddingCallback = null;
                    }
                    // The controller's list replaces the local one. The contains checks in the
                    // success and failure callbacks depend on this exact list.
                    VideoAdController.this.strategies = strategies;
                    VideoAdController.this.loadModel = loadModel;
                }

                @Override
                public void onStrategiesFailed(WindMillError error, String reason) {
                    loadFinished = true;
                    if (biddingCallback != null) {
                        biddingCallback = null;
                    }

                    // A load that was aborted ends silently, without resetting state or telling
                    // the listener.
                    if (loadAborted) {
                        return;
                    }

                    resetStatus();
                    dispatchLoadError(error, null);
                }


                @Override
                public void onLoadError(AdStrategy strategy, WindMillError error) {
                    // Controller-side load errors reuse the adapter failure path with no adapter
                    // object.
                    adapterDidFailToLoadAd(null, strategy, new WMAdapterError(error.getErrorCode(), error.getMessage()));
                }

                @Override
                public void onPreloadCallback(AdStrategy strategy, StrategyCallbacks.PreloadCallback callback) {
                    // Non-bidding preload: results come back through preloadCallback (false means
                    // not a bidding load).
                    preloadCallback = callback;
                    loadBiddingPrice(strategy, false);
                }

                @Override
                public void onBiddingCallback(AdStrategy strategy, StrategyController.BiddingCallback callback) {
                    // Bidding load: the price or failure comes back through biddingCallback
                    // (true means a bidding load).
                    biddingCallback = callback;
                    loadBiddingPrice(strategy, true);
                }

                @Override
                public void onPassFilter(AdStrategy strategy) {
                    WMLogUtil.i(WMLogUtil.TAG, "------------adapterLoadPassFilter------------" + strategy.getName());
                    // A ready strategy was already preloaded, so only its current result is
                    // checked. Any other strategy gets a fresh adapter load.
                    if (strategy.isReadyStrategy()) {
                        checkLoadStatus(strategy);
                    } else {
                        initAndLoadAdapter(strategy);
                    }
                }

                @Override
                public void onPassFilterBackup(AdStrategy strategy) {
                    WMLogUtil.i(WMLogUtil.TAG, "------------adapterLoadPassFilterBackup------------" + strategy.getName());
                    // Only a strategy that is neither backup nor ready is loaded fresh; backup and
                    // ready strategies reuse their existing load state.
                    if (!strategy.isBackupStrategy() && !strategy.isReadyStrategy()) {
                        initAndLoadAdapter(strategy);
                    } else {
                        checkLoadStatus(strategy);
                    }
                }

                @Override
                public Map<String, String> loadBidToken(AdStrategy strategy) {
                    return VideoAdController.this.loadBidToken(strategy);
                }

            });
        }
        // Passes this controller in as well, so the StrategyController can call back with bidding
        // and preload requests during the load.
        strategyController.loadStrategies(this.adRequest, this);

    }

    /**
     * Turns a strategy's stored preload state into a success or failure callback. While it is
     * still loading, nothing happens and the result arrives later through the adapter callbacks.
     */
    public final void checkLoadStatus(AdStrategy strategy) {
        if (strategy.isLoadSuccess()) {
            adapterDidLoadAdSuccessAd(findAdapter(strategy), strategy);
        } else if (strategy.isLoadFailed()) {
            WMAdapterError adapterError = strategy.getPreloadError();
            if (adapterError == null) {
                // A failed strategy with no stored error still gets a generic adapter-load error,
                // so the failure path never receives null.
                adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "getPreloadAdapterError is null");
            }
            adapterDidFailToLoadAd(findAdapter(strategy), strategy, adapterError);
        } else {
            WMLogUtil.i(WMLogUtil.TAG, "------------checkLoadStatus------------isLoading------------" + strategy.getName());
        }
    }

    /**
     * Sends the "load" point for a strategy. execution_scene is "1" while strategies are still
     * being resolved and "0" after, and is_minor and is_unpersonalized are the inverses of the
     * privacy flags.
     */
    public final void reportAdLoadInfo(AdStrategy strategy) {
        PointReporter.report("load", adRequest, strategy, new PointReporter.PointCallback() {
            @Override
            public void onPoint(Object object) {
                if (object instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) object;
                    pointEntityWind.setLoad_id(loadId);
                    pointEntityWind.setIs_out_sdk("1");
                    pointEntityWind.setAuto_load(autoLoad ? "1" : "0");
                    pointEntityWind.setExecution_scene(loadFinished ? "0" : "1");
                    if (loadModel != null) {
                        pointEntityWind.setLoad_model(String.valueOf(loadModel.type));
                        pointEntityWind.setConcurrent_count(String.valueOf(loadModel.concurrentCount));
                    }
                    Map<String, String> options = new HashMap<>();
                    options.put("is_minor", PrivacyManager.getInstance().isAdult() ? "0" : "1");
                    options.put("is_unpersonalized", PrivacyManager.getInstance().isPersonalizedAdOn() ? "0" : "1");
                    pointEntityWind.setOptions(options);
                }
            }
        });
    }

    /**
     * Builds a JSON array of one-entry maps, for example [{"A-123":"<error>"}]. Iterating over a
     * copy of the key set keeps the loop independent of changes to adapterErrors made while it
     * runs.
     */
    public final String getAdapterErrorsJson() {
        List<Map<String, String>> errorList = new ArrayList<>();
        for (String key : new CopyOnWriteArraySet<>(adapterErrors.keySet())) {
            WMAdapterError error = adapterErrors.get(key);
            if (error != null) {
                Map<String, String> errorMap = new HashMap<>();
                errorMap.put(key, error.toString());
                errorList.add(errorMap);
            }
        }
        return JSONSerializer.Serialize(errorList);
    }

    /**
     * Returns true only when an already-loaded adapter is reused and its success has been
     * reported. It returns false for every failure and also when a new adapter load was merely
     * started, and any exception becomes an ERROR_AD_REQUEST failure.
     */
    public boolean initAndLoadAdapter(AdStrategy strategy) {
        try {
            // Marks the strategy as loading before any failure can be reported for it.
            strategy.setLoading(true);

            WMLogUtil.i("------------adapterInitAndLoad------------" + strategy.getName());
            String adapterClassName = AdapterNameResolver.resolve(strategy);
            if (TextUtils.isEmpty(adapterClassName)) {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage());
                adapterDidFailToLoadAd(null, strategy, error);
                return false;
            }
            AdAdapter adapter = createAdapter(adRequest, strategy, adapterClassName, this);
            if (adapter != null) {
                // check init and params
                WMAdapterError adapterError = findAdapterError(adapter, strategy);
                // An adapter that fails its init or parameter check fails the strategy before any
                // load report is sent.
                if (adapterError != null) {
                    adapterDidFailToLoadAd(adapter, strategy, adapterError);
                    return false;
                } else {
                	// loadId is set on the request and the strategy before the load report, so the
                	// report and the adapter both carry the current attempt's id.
                	adRequest.setLoadId(loadId);
                    strategy.setLoadId(loadId);
                    reportAdLoadInfo(strategy);
                    bindLoadInfo(adRequest, adapter, strategy, loadId);

                    // false: still within the wait time, true: the wait time has passed
                    boolean isOutOfDate = strategy.getMaxWaitTime() > 0 && System.currentTimeMillis() - adapter.getAdapterReadyTime() > strategy.getMaxWaitTime();
                    WMLogUtil.i(WMLogUtil.TAG, (System.currentTimeMillis() - adapter.getAdapterReadyTime()) + "------------adapterInitAndLoad---------" + strategy.getMaxWaitTime());
                    // Worked case: with a max wait of 30000 ms and an adapter that became ready
                    // 45000 ms ago, 45000 > 30000 makes it out of date. A bidding strategy then
                    // fails outright instead of reloading. A max wait of 0 never counts as out of
                    // date.
                    if (strategy.isBidding()) {
                        if (adapter.isLoadSuccess()) {
                            if (isOutOfDate) {
                                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "HB\u5e7f\u544a\u6e90\u52a0\u8f7d\u540e\u867d\u7136\u5904\u4e8eReady\u72b6\u6001,\u4f46\u662f\u5df2\u8fc7\u671f");
                                adapterDidFailToLoadAd(adapter, strategy, error);
                                return false;
                            }
                            WMLogUtil.i("HB\u5e7f\u544a\u6e90Load\u590d\u7528\u5df2\u7ecfready\u7684adapter:" + strategy.getName() + ":" + strategy.getThirdPlacementId());
                            adapterDidLoadAdSuccessAd(adapter, strategy);
                            return true;
                        } else {
                            // A bidding adapter that is not loaded falls through to a fresh load
                            // with a timeout.
                            WMLogUtil.i("HB\u5e7f\u544a\u6e90\u52a0\u8f7d\u540e\u4f46\u662f\u4e0d\u662fReady\u72b6\u6001:" + strategy.getName() + ":" + strategy.getThirdPlacementId());
                        }
                    } else {
                        // A non-bidding adapter that is loaded and fresh is reused: ready is
                        // reported, then success. An out-of-date one falls through to a new load
                        // instead of failing.
                        if (adapter.isLoadSuccess()) {
                            if (!isOutOfDate) {
                                WMLogUtil.i("Load\u590d\u7528\u5df2\u7ecfready\u7684adapter:" + strategy.getName() + ":" + strategy.getThirdPlacementId());
                                adapterDidLoadAdReady(adapter, strategy);
                                adapterDidLoadAdSuccessAd(adapter, strategy);
                                return true;
                            }
                        }
                    }

                    loadInnerAdWithTimeout(strategy, adapter);
                }
            } else {
                // A null adapter from createAdapter counts as a missing adapter.
                adapterDidFailToLoadAd(null, strategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
            }
            return false;
        } catch (Throwable e) {
            adapterDidFailToLoadAd(null, strategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
            return false;
        }
    }

    /**
     * Arms this strategy's channel timeout, then posts the adapter load to the main thread. Any
     * earlier timer for the same strategy is removed first, so only one is ever pending per
     * strategy. Example: a request timeout of 0 uses defaultChannelTimeout, 15000 ms.
     */
    public final void loadInnerAdWithTimeout(final AdStrategy strategy, final AdAdapter adapter) {
        handler.removeMessages(channelTimeoutWhat, strategy);
        Message message = Message.obtain(handler, channelTimeoutWhat, strategy);
        long interval = strategy.getRequestTimeout() != 0 ? strategy.getRequestTimeout() : defaultChannelTimeout;
        handler.sendMessageDelayed(message, interval);
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.loadInnerAd(WindMillAd.sharedAds().getActivity(), null, adRequest, strategy, false);
            }
        });
    }

    /**
     * Serves a cached ad when one is ready and young enough; otherwise starts a full filtered
     * load.
     */
    public void loadAd(WindMillAdRequest adRequest, boolean autoLoad) {
        boolean isReady = isAnyAdapterReady();
        WMLogUtil.i(WMLogUtil.TAG, "------------loadAd------------\u662f\u5426\u5b58\u5728ready\u5e7f\u544a:" + isReady);

        if (isReady) {
            // reuse the ready ad while it is still within its valid time
            long readyValidTime = ConfigManager.getInstance().getReadyValidTime();
            // True while the ready ad is still inside its valid time. Example: a valid time of
            // 1800000 ms and an ad ready 600000 ms ago gives 600000 < 1800000, so no new load is
            // made. A lastReadyTime of 0 always gives a large age and forces a load.
            boolean withinValidTime = System.currentTimeMillis() - lastReadyTime < readyValidTime;
            WMLogUtil.i(WMLogUtil.TAG, "------------loadAd------------\u5df2ready\u5e7f\u544a\u662f\u5426\u5728\u6709\u6548\u671f:" + readyValidTime);
            if (withinValidTime) {
                handleCachedLoad(adRequest);
                // The success callback is posted, not called directly, so the caller always gets
                // it asynchronously on the main thread, just as after a real load.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null) {
                            loadListener.onVideoAdLoadSuccess(placementId);
                        }
                    }
                });
                return;
            }
        }
        dispatchLoad(adRequest, autoLoad);
    }

    /**
     * Reports whether showAd would find something to play. It needs the Ready status and a
     * strategy that is in readyStrategies, not expired, passes StrategyChecker, and has an adapter
     * that says it is ready. Any exception gives false.
     */
    public boolean isAnyAdapterReady() {
        try {
            if (adStatus != AdStatus.AdStatusReady) return false;
            for (AdStrategy strategy : strategies) {
                WindMillError checkResult = StrategyChecker.check(strategy);
                WMLogUtil.d(WMLogUtil.TAG, strategy.getName() + "------------isReady(isExpired)------------" + strategy.isExpired());
                // Membership is tested by value, because readyStrategies is keyed by strategy key
                // while the loop walks strategy objects.
                if (!readyStrategies.containsValue(strategy)) continue;
                if (!strategy.isExpired() && checkResult == null) {
                    AdAdapter adapter = findAdapter(strategy);
                    if (adapter != null && adapter.isReady(strategy)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Plays the first usable ready strategy. Failures are reported as a "play" error event and
     * sent to onVideoAdPlayError.
     */
    public void showAd(final Activity activity, final HashMap<String, String> options) {
        // getRootWindowInsets exists only from API 23 (M), so older devices skip recording the
        // insets.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null) {
                ClientMetadata.getInstance().setWindInsets(rootWindowInsets);
            }
        }

        // Every adapter is put into the pool before one is chosen, including those that will not
        // be shown.
        if (getAdapterMap() != null) {
            for (AdAdapter adapter : getAdapterMap().values()) {
                AdapterPool.getInstance().add(adapter);
            }
        }
        findPlayableAdapter(new AdPlayCallback() {

            @Override
            public void onPlayReady(final AdAdapter adapter, final AdStrategy strategy) {
                if (adapter == null) {
                    WindMillError playError = WindMillError.ERROR_NOT_FOUND_ADAPTER;
                    reportErrorEvent(null, "play", playError.getErrorCode(), "", playError.getMessage());
                    dispatchPlayError(playError);
                    return;
                }
                // Playing clears lastReadyTime, so loadAd will not reuse this ad, and resets the
                // strategy before it is shown.
                adStatus = AdStatus.AdStatusPlaying;
                lastReadyTime = 0;
                strategy.reset();
                if (options != null) {
                    sceneId = options.get("scene_id");
                    sceneDesc = options.get("scene_desc");
                    strategy.setOptions(options);
                }
                // The "vopen" event is reported before the posted show runs.
                reportAdEvent(null, "vopen", strategy);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.showInnerAd(activity, null, strategy);
                    }
                });
            }

            @Override
            public void onPlayFailed(WindMillError error) {
                reportErrorEvent(null, "play", error.getErrorCode(), "", error.getMessage());
                dispatchPlayError(error);
            }
        });
    }

    /**
     * Loads a strategy's adapter for a bid price (biddingLoad true) or for a preload (false).
     * Unlike initAndLoadAdapter it skips the adapter error check and arms no channel timeout, and
     * every failure is routed through notifyBidOrLoadFail.
     */
    public void loadBiddingPrice(final AdStrategy strategy, final boolean biddingLoad) {
        try {
            WMLogUtil.i("-------------adapterLoadBiddingPrice------------" + strategy.getName() + ":" + biddingLoad);
            String adapterClassName = AdapterNameResolver.resolve(strategy);
            if (TextUtils.isEmpty(adapterClassName)) {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage());
                notifyBidOrLoadFail(biddingLoad, strategy, error);
                return;
            }

            final AdAdapter adapter = createAdapter(adRequest, strategy, adapterClassName, this);
            if (adapter != null) {
                reportAdLoadInfo(strategy);
                adRequest.setLoadId(loadId);
                strategy.setLoadId(loadId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.loadInnerAd(WindMillAd.sharedAds().getActivity(), null, adRequest, strategy, biddingLoad);
                    }
                });
            } else {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage());
                notifyBidOrLoadFail(biddingLoad, strategy, error);
            }
        } catch (Throwable e) {
            WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage());
            notifyBidOrLoadFail(biddingLoad, strategy, error);
        }
    }

    /**
     * Asks a freshly created adapter for its bid token synchronously. It returns null when no
     * adapter class resolves, no adapter is created, or an exception is thrown.
     */
    public Map<String, String> loadBidToken(AdStrategy strategy) {
        try {
            WMLogUtil.i("------------adapterLoadBidToken------------" + strategy.getName());
            String adapterClassName = AdapterNameResolver.resolve(strategy);
            if (TextUtils.isEmpty(adapterClassName)) {
                return null;
            }
            AdAdapter adapter = createAdapter(adRequest, strategy, adapterClassName, this);
            if (adapter != null) {
                adRequest.setLoadId(loadId);
                strategy.setLoadId(loadId);
                return adapter.loadBidding(WindMillAd.sharedAds().getActivity(), adRequest, strategy);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tears the controller down: pending timeouts and posted listener calls are dropped first.
     * Then each strategy's adapter is removed from the pool and destroyed, the controller is
     * destroyed, and the listeners are cleared.
     */
    public void destroy(boolean destroyForSplash) {
        if (handler != null) {
            // A null token removes every message and runnable on this handler, including posted
            // listener calls that have not run yet.
            handler.removeCallbacksAndMessages(null);
        }

        if (strategies != null) {
            for (AdStrategy strategy : strategies) {
                AdAdapter adapter = findAdapter(strategy);
                if (adapter != null) {
                    WMLogUtil.i("controller destroy adAdapter " + adapter.getClass().getSimpleName());
                    AdapterPool.getInstance().remove(adapter);
                    adapter.destroy();
                }
            }
        }
        if (strategyController != null) {
            strategyController.destroy();
        }
        loadListener = null;
        playListener = null;
        loadFailNotified = false;
        reportDestroy(destroyForSplash, loadId, this.adRequest, null);
        dispatchDestroy();
    }

    /**
     * Sends a reward tracking POST only when the strategy has a tracking URL. The common params
     * are appended after '?' when the URL has no query and after '&' when it has one. The result
     * is only logged, and any exception is swallowed.
     */
    public final void reportTrackingEvent(AdStrategy strategy, final String platformTransId) {
        final String url = strategy.getTrackingUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                JSONObject params = new JSONObject();
                params.put("userId", adRequest.getUserId());
                params.put("placementId", adRequest.getPlacementId());
                params.put("ecpm", strategy.getEcpm());
                params.put("loadId", strategy.getLoadId());
                params.put("channelId", strategy.getChannelId());
                params.put("thirdAppId", strategy.getThirdAppId());
                params.put("thirdPlacementId", strategy.getThirdPlacementId());
                params.put("thirdTransId", platformTransId);
                params.put("sdkVersion", "3.7.3");
                params.put("uid", ClientMetadata.getUid());
                params.put("custom", JSONSerializer.Serialize(adRequest.getOptions()));
                // Only GroMore adds thirdRealPlacementId, and only when its extra params
                // hold adnNetworkRitId.
                if (strategy.getChannelId() == AdapterNameResolver.CHANNEL_GROMORE && strategy.getExtraParams() != null) {
                    Object adnNetworkRitId = strategy.getExtraParams().get("adnNetworkRitId");
                    if (adnNetworkRitId != null) {
                        params.put("thirdRealPlacementId", String.valueOf(adnNetworkRitId));
                    }

                }

                String finalUrl;
                if (url.indexOf('?') == -1) {
                    finalUrl = url + "?" + ConfigManager.getCommonParams();
                } else {
                    finalUrl = url + "&" + ConfigManager.getCommonParams();
                }

                JsonRequest.send(finalUrl, params.toString(), new JsonRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        WMLogUtil.d("WMJsonRequest------------onSuccess");
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        WMLogUtil.d("WMJsonRequest------------onErrorResponse:" + error.toString());
                    }
                });
            } catch (Throwable error) {
                error.printStackTrace();
            }


        }
    }

    /**
     * Records a strategy as ready. The first call while Loading flips the status to Ready, stops
     * the load timeout, starts the cache clock and notifies the listener. Later calls only add
     * more strategies to readyStrategies.
     */
    public void handleAdapterReady(AdAdapter adapter, final AdStrategy strategy) {
        if (adapter != null) {
            strategy.setReadyTime(adapter.getAdapterReadyTime());
        }
        updateStrategyState(adRequest, strategies, strategy, loadId);
        if (strategyController != null) {
            // Once any strategy is ready, the controller stops scheduling further loads.
            strategyController.cancel();
        }
        if (readyStrategies != null) {
            // Keyed by strategy key, so the same strategy becoming ready twice keeps a single
            // entry.
            readyStrategies.put(strategy.getKey(), strategy);
        }

        if (adStatus == AdStatus.AdStatusReady) {
            WMLogUtil.d("has send notify videoAd load success, don't do again");
        } else if (adStatus == AdStatus.AdStatusLoading) {
            adStatus = AdStatus.AdStatusReady;
            handler.removeMessages(loadTimeoutWhat);
            // start timing the validity of the cached ad
            lastReadyTime = System.currentTimeMillis();
            reportAdapterReady(adapter, strategy, loadId, adRequest);


            // Auto loads stay silent: the ad becomes Ready but onVideoAdLoadSuccess is not posted.
            if (!autoLoad) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null) {
                            loadListener.onVideoAdLoadSuccess(placementId);
                        }
                    }
                });
            }
        } else {
            WMLogUtil.d("not do videoAd load ad");
        }
    }


    /**
     * Load outcome callbacks from this controller, posted to the main thread.
     */
    public interface VideoAdLoadListener {
        /**
         * AD said: load success
         */
        void onVideoAdLoadSuccess(String placementId);

        /**
         * AD said: load failed
         */
        void onVideoAdLoadFail(WindMillError error, String placementId);
    }


    /**
     * Playback callbacks from this controller, each posted to the main thread. The AdInfo passed
     * in is refreshed just before each call.
     */
    public interface VideoAdPlayListener {
        /**
         * AD said: play start
         */
        void onVideoAdPlayStart(AdInfo adInfo, boolean isStartReported);

        /**
         * AD said: play end
         */
        void onVideoAdPlayEnd(AdInfo adInfo);

        /**
         * AD said: play failed
         */
        void onVideoAdPlayError(WindMillError error, String placementId);

        /**
         * AD said: player play close
         */
        void onVideoAdClosed(AdInfo adInfo);

        /**
         * AD said: player play click
         */
        void onVideoAdClicked(AdInfo adInfo);

        /**
         * AD said: player reward
         */
        void onVideoAdReward(AdInfo adInfo, WMRewardInfo wmRewardInfo);
    }

    /**
     * Fires the load-failure callback at most once per attempt; loadFailNotified is reset in
     * internalLoadAd and destroy. It also cancels the load timeout so no timeout error follows.
     */
    public final void notifyLoadFail(final WindMillError error) {
        if (!loadFailNotified) {
            loadFailNotified = true;
            if (null != handler) {
                handler.removeMessages(loadTimeoutWhat);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadListener != null) {
                            loadListener.onVideoAdLoadFail(error, placementId);
                        }
                    }
                });
            }
        }
    }


    /**
     * Returns to None and forgets every ready strategy and the cache time. adapterErrors and
     * loadId are left unchanged.
     */
    public void resetStatus() {
        adStatus = AdStatus.AdStatusNone;
        readyStrategies.clear();
        lastReadyTime = 0;
        if (null != strategies) {
            for (AdStrategy strategy : strategies) {
                strategy.reset();
            }

        }
    }

    /**
     * findPlayableAdapter calls exactly one of these when it is given a non-null callback.
     */
    public interface AdPlayCallback {
        void onPlayReady(AdAdapter adapter, AdStrategy strategy);

        void onPlayFailed(WindMillError error);
    }

    /**
     * Checks, in order, the Ready status, a non-empty strategy list and a non-empty ready set,
     * then walks the strategies in list order and hands over the first usable one. Every skipped
     * ready strategy sends its own "play" error report.
     */
    public void findPlayableAdapter(AdPlayCallback playCallback) {
        if (adStatus != AdStatus.AdStatusReady) {
            WMLogUtil.e("adStatus not ready  is " + adStatus);
            if (playCallback != null) playCallback.onPlayFailed(WindMillError.ERROR_AD_NOT_READY);
            return;
        }

        if (strategies.isEmpty()) {
            WMLogUtil.e("strategies is empty");
            if (playCallback != null) {
                playCallback.onPlayFailed(WindMillError.ERROR_NULL_STRATEGY);
            }
            return;
        }

        if (readyStrategies.isEmpty()) {
            WMLogUtil.e("readyList is empty");
            if (playCallback != null) {
                playCallback.onPlayFailed(WindMillError.ERROR_AD_NOT_READY);
            }
            return;
        }

        WindMillError error = null;
        for (AdStrategy strategy : strategies) {
            // error is overwritten on every pass, including strategies that are not in the ready
            // set. The failure reported at the end is therefore the checker result of the last
            // strategy in the list. Example: A fails the check and B passes but is not ready, so
            // error ends null and ERROR_AD_NOT_READY is reported.
            error = StrategyChecker.check(strategy);
            if (!readyStrategies.containsValue(strategy)) continue;
            if (!strategy.isExpired() && error == null) {
                AdAdapter adapter = findAdapter(strategy);
                // An adapter that is missing or not ready skips this strategy with a
                // network-not-ready report, and the loop moves on to the next one.
                if (adapter == null || !adapter.isReady(strategy)) {
                    WindMillError notReadyError = WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY;
                    reportErrorEvent(strategy, "play", notReadyError.getErrorCode(), "", notReadyError.getMessage());
                    continue;
                }
                WMLogUtil.i(WMLogUtil.TAG, "getReadyAdapter isReady true " + strategy.getName() + " load Id " + loadId);

                if (playCallback != null) {
                    playCallback.onPlayReady(adapter, strategy);
                    return;
                }
            } else {
                if (error != null) {
                    reportErrorEvent(strategy, "play", error.getErrorCode(), "", error.getMessage());
                } else {
                    reportErrorEvent(strategy, "play", WindMillError.ERROR_AD_PLAY_NETWORK_EXPIRED.getErrorCode(), "", WindMillError.ERROR_AD_PLAY_NETWORK_EXPIRED.getMessage());
                }
            }
        }
        if (playCallback != null) {
            if (error != null)
                playCallback.onPlayFailed(error);
            else
                playCallback.onPlayFailed(WindMillError.ERROR_AD_NOT_READY);
        }
    }

    /**
     * Posts the play error so the listener always runs on the main thread.
     */
    public final void dispatchPlayError(final WindMillError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onVideoAdPlayError(error, placementId);
                }
            }
        });
    }

    /**
     * Reports the failure with the controller's current loading adapter, then notifies the
     * listener. If the report throws, the exception is caught and the listener is not notified.
     */
    public final void dispatchLoadError(WindMillError error, AdStrategy strategy) {
        try {
            reportLoadFailEvent(strategy, strategyController != null ? strategyController.getLoadingAdapter() : null, loadId, adRequest, error);
            notifyLoadFail(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lists the unexpired ready strategies as AdInfo. It returns null when not Ready or when
     * nothing is ready, and the order follows the map's iteration, not strategy priority.
     */
    @Override
    public List<AdInfo> getReadyAdInfos() {
        try {
            if (adStatus != AdStatus.AdStatusReady) return null;
            if (readyStrategies != null && readyStrategies.size() > 0) {
                List<AdInfo> readyAdInfoList = new ArrayList<>();
                for (Map.Entry<String, AdStrategy> entry : readyStrategies.entrySet()) {
                    AdStrategy readyStrategy = entry.getValue();
                    if (!readyStrategy.isExpired()) {
                        AdInfo adInfo = new AdInfo(readyStrategy);
                        adInfo.fillData(adRequest);
                        readyAdInfoList.add(adInfo);
                    }
                }
                return readyAdInfoList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Sends an "error" point for the given event. loadId and execution_scene are filled the same
     * way as in the load report.
     */
    public final void reportErrorEvent(AdStrategy strategy, final String event, final int errorCode, final String externalErrorCode, final String errorMessage) {
        PointReporter.report("error", event, adRequest, strategy, errorCode, externalErrorCode, errorMessage, new PointReporter.PointCallback() {
            @Override
            public void onPoint(Object object) {
                if (object instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) object;
                    pointEntityWind.setLoad_id(loadId);
                    pointEntityWind.setExecution_scene(loadFinished ? "0" : "1");

                }
            }
        });
    }

    /**
     * Bidding failures go to biddingCallback; preload failures go to preloadCallback with the
     * "ready" tag. If the matching callback is already null, the failure is dropped.
     */
    public final void notifyBidOrLoadFail(boolean bidding, AdStrategy strategy, WMAdapterError error) {
        if (bidding) {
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
     * A preload timeout is handled as an ordinary load failure of that strategy's adapter.
     */
    @Override
    public void notifyPreloadTimeout(AdStrategy strategy, WMAdapterError error) {
        WMLogUtil.i(WMLogUtil.TAG, "------------notifyPreloadTimeOut------------" + strategy.getName());
        AdAdapter adapter = findAdapter(strategy);
        adapterDidFailToLoadAd(adapter, strategy, error);
    }

    /**
     * Wraps the adapter error into ERROR_AD_PLAY, with a message in the form {"strategyName":
     * error}, reports it and posts it. If building that fails, the exception message is used
     * instead.
     */
    @Override
    public void adapterDidFailToPlayingAd(AdAdapter adapter, AdStrategy strategy, WMAdapterError error) {
        try {
            WindMillError windMillError = WindMillError.ERROR_AD_PLAY;
            Map<String, WMAdapterError> errors = new HashMap<>();
            errors.put(strategy.getName(), error);
            windMillError.setMessage(JSONSerializer.Serialize(errors));
            reportErrorEvent(strategy, "play", error.getErrorCode(), error.getExternalErrorCode(), error.getMessage());
            dispatchPlayError(windMillError);
        } catch (Exception e) {
            WindMillError windMillError = WindMillError.ERROR_AD_PLAY;
            windMillError.setMessage(e.getMessage());
            dispatchPlayError(windMillError);
            e.printStackTrace();
        }
    }

    /**
     * Only reports the ready point and event; it changes no status. The ready state comes from
     * adapterDidLoadAdSuccessAd and handleAdapterReady.
     */
    @Override
    public void adapterDidLoadAdReady(final AdAdapter adapter, final AdStrategy strategy) {
        try {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdReady() called with: strategy = [" + strategy.getName() + "] ");
            PointReporter.report("ready", adRequest, strategy, new PointReporter.PointCallback() {
                @Override
                public void onPoint(Object o) {
                    if (o instanceof PointEntityWind) {
                        PointEntityWind pointEntityWind = (PointEntityWind) o;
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

            // report ready
            EventReporter.getInstance().report(0, adRequest.getPlacementId(), strategy, getAdapterExtraInfo(adapter));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Prices are forwarded only while biddingCallback is set, which is during bidding before
     * the strategies are final.
     */
    @Override
    public void adapterDidLoadBiddingPriceSuccess(AdAdapter adapter, AdStrategy strategy, String price) {
        WMLogUtil.i("adapterDidLoadBiddingPriceSuccess() called with: strategy = [" + strategy.getName() + "], price = [" + price + "]");
            if (biddingCallback != null) {
                biddingCallback.onBiddingPrice(strategy, price);
            }
    }

    /**
     * Before the strategy list is final, success is only forwarded as a preload result. After
     * that, the strategy must belong to the current list, and each retry flag consumes one
     * success. The ad becomes ready only when it is the strategy's turn.
     */
    @Override
    public void adapterDidLoadAdSuccessAd(AdAdapter adapter, AdStrategy strategy) {
        WMLogUtil.i("adapterDidLoadAdSuccessAd() called with: strategy = [" + strategy.getName() + "] " + loadFinished);
        if (!loadFinished) {
            if (preloadCallback != null) {
                preloadCallback.onPreloadSuccess(strategy, adapter);
            }
            return;
        }

        // A strategy not in the current list comes from an earlier load and is ignored, leaving
        // its channel timeout alone.
        if (strategies != null && !strategies.contains(strategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdSuccessAd but is not current stage");
            return;
        }
        handler.removeMessages(channelTimeoutWhat, strategy);
        // The strategy is marked loaded before the turn check, so a strategy whose turn has not
        // come can still be found as loaded later, by the timeout handler or as a backup.
        strategy.setLoaded(true);

        if (strategy.isBackupStrategy()) {
            if (strategy.shouldRetryBackup()) {
                strategy.setBackupRetry(false);
                return;
            }
        } else if (strategy.isReadyStrategy()) {
            if (preloadCallback != null) {
                preloadCallback.onPreloadFinish(strategy);
            }
            if (strategy.shouldRetryReady()) {
                strategy.setReadyRetry(false);
                return;
            }
        }


        // The strategy is not marked ready until it is its turn; until then it only stays loaded.
        if (!isStrategyTurn(strategyController, strategy)) {
            return;
        }

        handleAdapterReady(adapter, strategy);
    }

    /**
     * Handles one strategy's load failure. A backup strategy may stand in, the controller is told
     * so it can move on, and no-fill is declared once every strategy has failed while loading.
     */
    @Override
    public void adapterDidFailToLoadAd(AdAdapter adapter, final AdStrategy strategy, WMAdapterError error) {

        WMLogUtil.e("adapterDidFailToLoadAd() called with: strategy = [" + strategy.getName() + "], error = [" + error + "]");
        // Before the list is final, only bidding and ready strategies forward their failures;
        // failures of any other strategy are dropped.
        if (!loadFinished) {
            if (strategy.isBidding()) {
                if (biddingCallback != null) {
                    biddingCallback.onBiddingFail(strategy, error);
                }
            } else if (strategy.isReadyStrategy()) {
                if (preloadCallback != null) {
                    preloadCallback.onPreloadFail(strategy, error, "ready");
                }
            }
            return;
        }
        // The error event is sent only on the first failure of a strategy, because the load-failed
        // flag is set a few steps later. This check comes before the current-list check.
        if (!strategy.isLoadFailed())
            reportErrorEvent(strategy, "ready", error.getErrorCode(), error.getExternalErrorCode(), error.getMessage());

        if (strategies != null && !strategies.contains(strategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidFailToLoadAd but is not current stage");
            return;
        }

        handler.removeMessages(channelTimeoutWhat, strategy);
        // Strategies that share a name and third placement id share one key, so they count once in
        // the no-fill comparison below.
        adapterErrors.put(strategy.getName() + "-" + strategy.getThirdPlacementId(), error);

        strategy.setLoadFailed(true, error);
        if (strategy.isBackupStrategy()) {
            if (strategy.shouldRetryBackup()) {
                strategy.setBackupRetry(false);
                return;
            }
        } else if (strategy.isReadyStrategy()) {
            if (preloadCallback != null) {
                preloadCallback.onPreloadFinish(strategy);
            }
            if (strategy.shouldRetryReady()) {
                strategy.setReadyRetry(false);
                return;
            }
        }
        // A backup strategy found for this one is treated as a success in its place, and still
        // goes through the turn check.
        AdStrategy backupStrategy = findBackupStrategy(strategyController, strategy);
        if (backupStrategy != null) {
            adapterDidLoadAdSuccessAd(findAdapter(backupStrategy), backupStrategy);
            return;
        }

        if (strategyController != null) {
            strategyController.onLoadFailed(strategy);
        }

        // Example: with three strategies, errors for A-1, B-2 and C-3 give 3 == 3, so the load
        // ends as no-fill with every error in the message. This happens only while still Loading,
        // so a failure after the ad is ready never triggers it.
        if (adapterErrors.keySet().size() == strategies.size() && adStatus == AdStatus.AdStatusLoading) {
            lastReadyTime = 0;
            resetStatus();
            handler.removeMessages(channelTimeoutWhat);
            handler.removeMessages(loadTimeoutWhat);
            WindMillError windMillError = WindMillError.ERROR_AD_NO_FILL;
            windMillError.setMessage(getAdapterErrorsJson());
            adapterErrors.clear();
            dispatchLoadError(windMillError, strategy);
        }
    }


    /**
     * Records a frequency entry and reports the start, removes the strategy from readyStrategies
     * so it cannot be shown again, then posts the start callback.
     */
    @Override
    public void adapterDidStartPlayingAd(AdAdapter adapter, final AdStrategy strategy) {
        FrequencyRecorder.getInstance().record(new FreEntity(strategy.getChannelId(), adRequest.getPlacementId(), strategy.getThirdPlacementId()));
        reportPlayEvent("start", strategy, adRequest);

        if (readyStrategies.containsKey(strategy.getKey())) {
            readyStrategies.remove(strategy.getKey());
        }
        reportAdEvent(adapter, "start", strategy);

        // report start
        EventReporter.getInstance().report(1, adRequest.getPlacementId(), strategy, getAdapterExtraInfo(adapter));

        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchBidOrPlay(adRequest, strategy);
                if (playListener != null) {
                    // isStartReported is false on the first start callback for this strategy and
                    // true on later ones, because the flag is set right after it is read.
                    boolean isStartReported = strategy.isPlayStartReported();
                    if (!isStartReported) {
                        strategy.setPlayStartReported(true);
                    }
                    // adInfo is read in the same runnable right after dispatchBidOrPlay has run.
                    playListener.onVideoAdPlayStart(adInfo, isStartReported);
                }
            }
        });
    }

    /**
     * Sends a "click" point with the scene and currency data, then posts the refreshed AdInfo to
     * onVideoAdClicked.
     */
    @Override
    public void adapterDidAdClick(final AdAdapter adapter, final AdStrategy strategy) {
        PointReporter.report("click", adRequest, strategy, new PointReporter.PointCallback() {
            @Override
            public void onPoint(Object o) {
                if (o instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) o;
                    pointEntityWind.setScene_id(sceneId);
                    pointEntityWind.setScene_desc(sceneDesc);
                    pointEntityWind.setLoad_id(loadId);
                    pointEntityWind.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                    Float exchangeRate = strategy.getExchangeRate();
                    if (exchangeRate != null) {
                        pointEntityWind.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    appendAdapterInfo(adapter, pointEntityWind);
                }
            }
        });

        handler.post(new Runnable() {
            @Override
            public void run() {
                updateAdInfo(adRequest, strategy);
                if (playListener != null) {
                    playListener.onVideoAdClicked(adInfo);
                }
            }
        });
    }

    /**
     * Uses the strategy's own loadId rather than the controller's, so events carry the id of the
     * load that produced that strategy even after a newer load has started.
     */
    public final void reportAdEvent(final AdAdapter adapter, String eventType, final AdStrategy strategy) {
        PointReporter.report(eventType, adRequest, strategy, new PointReporter.PointCallback() {
            @Override
            public void onPoint(Object o) {
                if (o instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) o;
                    pointEntityWind.setLoad_id(strategy.getLoadId());
                    pointEntityWind.setScene_id(sceneId);
                    pointEntityWind.setScene_desc(sceneDesc);
                    pointEntityWind.setEcpm(String.valueOf(strategy.getEcpm()));
                    pointEntityWind.setSub_category(String.valueOf(strategy.getSubCategory()));
                    pointEntityWind.setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                    Float exchangeRate = strategy.getExchangeRate();
                    if (exchangeRate != null) {
                        pointEntityWind.setExchange_rate(String.valueOf(exchangeRate));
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

    /**
     * Removes the adapter from the pool and clears lastReadyTime. adStatus stays Playing, so
     * isAnyAdapterReady is false until a new load runs.
     */
    @Override
    public void adapterDidCloseAd(AdAdapter adapter, final AdStrategy strategy) {
        AdapterPool.getInstance().remove(adapter);
        lastReadyTime = 0;
        PointReporter.report("close", adRequest, strategy, new PointReporter.PointCallback() {
            @Override
            public void onPoint(Object o) {
                if (o instanceof PointEntityWind) {
                    PointEntityWind pointEntityWind = (PointEntityWind) o;
                    pointEntityWind.setLoad_id(loadId);
                    pointEntityWind.setScene_id(sceneId);
                    pointEntityWind.setScene_desc(sceneDesc);
                }
            }
        });


        handler.post(new Runnable() {
            @Override
            public void run() {
                updateAdInfo(adRequest, strategy);
                if (playListener != null) {
                    playListener.onVideoAdClosed(adInfo);
                }
            }
        });

    }

    /**
     * Posts the refreshed AdInfo to onVideoAdPlayEnd; no point is reported.
     */
    @Override
    public void adapterDidPlayEndAd(AdAdapter adapter, final AdStrategy strategy) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateAdInfo(adRequest, strategy);
                if (playListener != null) {
                    playListener.onVideoAdPlayEnd(adInfo);
                }
            }
        });
    }

    /**
     * Skips are ignored: no report and no listener call.
     */
    @Override
    public void adapterDidSkipAd(AdAdapter adapter, final AdStrategy strategy) {
    }


    /**
     * The platform transaction id is read once and shared by the reward point, the tracking
     * request and the WMRewardInfo. The reward point is sent only when isReward; the tracking
     * request and the listener call always run, the WMRewardInfo carrying isReward.
     */
    @Override
    public void adapterDidRewardAd(AdAdapter adapter, final AdStrategy strategy, boolean isReward) {
        WMLogUtil.d("adapterDidRewardAd() called with: strategy = [" + strategy.getName() + "], isReward = [" + isReward + "]");
        final String platformTransId = getPlatformTransId(adapter);
        if (isReward) {
            PointReporter.report("reward", adRequest, strategy, new PointReporter.PointCallback() {
                @Override
                public void onPoint(Object o) {
                    if (o instanceof PointEntityWind) {
                        PointEntityWind pointEntityWind = (PointEntityWind) o;
                        pointEntityWind.setScene_id(sceneId);
                        pointEntityWind.setScene_desc(sceneDesc);
                        pointEntityWind.setLoad_id(loadId);
                        if (!TextUtils.isEmpty(platformTransId)) {
                            pointEntityWind.setPlatform_trans_id(platformTransId);
                        }
                    }
                }
            });
        }
        reportTrackingEvent(strategy, platformTransId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateAdInfo(adRequest, strategy);
                if (playListener != null) {
                    WMRewardInfo wmRewardInfo = new WMRewardInfo(isReward, loadId, platformTransId, adRequest.getUserId());
                    if (strategy.getCustomData() != null) {
                        wmRewardInfo.setCustomData(strategy.getCustomData());
                    }
                    playListener.onVideoAdReward(adInfo, wmRewardInfo);
                }
            }
        });
    }


}
