package com.velrilio.sdk.strategy;

import android.os.Handler;
import android.os.Looper;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.common.BaseSplashController;
import com.velrilio.sdk.custom.AdAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs one placement's load for its controller. First the client-side bidding strategies load to
 * bid and the ready strategies preload; when every bid has answered (or its wait ran out) the
 * strategies are ranked by eCPM, bid prices included, and handed over once through
 * onStrategiesReady. Then they are passed on to load, concurrentCount at a time: each is checked
 * by StrategyChecker first, and those already loaded by bidding or preload go through
 * onPassFilterBackup. onLoadFailed starts the next one. A placement without strategies ends in
 * onStrategiesFailed. The controller may be reused for the next load after cancel or destroy.
 */
public class StrategyController {
    /** How long bidders may take when their strategy sets no request timeout, in ms. */
    private static final long DEFAULT_BID_WAIT = 3000;

    private final BaseSplashController owner;
    private final StrategyListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<AdStrategy> bidders = new HashSet<>();
    private List<AdStrategy> strategies = new ArrayList<>();
    private LoadModel loadModel;
    private WMAdConnector connector;
    private int next;
    private AdStrategy loading;
    private boolean cancelled;
    private boolean waitingForBids;

    private final BiddingCallback biddingCallback = new BiddingCallback() {
        @Override
        public void onBiddingPrice(AdStrategy strategy, String price) {
            try {
                strategy.setEcpm(Double.parseDouble(price));
                strategy.setLoaded(true);
            } catch (NumberFormatException e) {
                strategy.setLoadFailed(true, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "bad bid price " + price));
            }
            bidAnswered(strategy);
        }

        @Override
        public void onBiddingFail(AdStrategy strategy, WMAdapterError error) {
            strategy.setLoadFailed(true, error);
            bidAnswered(strategy);
        }
    };

    private final StrategyCallbacks.PreloadCallback preloadCallback = new StrategyCallbacks.PreloadCallback() {
        @Override
        public void onPreloadSuccess(AdStrategy strategy, AdAdapter adapter) {
            strategy.setLoaded(true);
        }

        @Override
        public void onPreloadFail(AdStrategy strategy, WMAdapterError error, String tag) {
            strategy.setLoadFailed(true, error);
        }

        @Override
        public void onPreloadFinish(AdStrategy strategy) {
            WMLogUtil.i(WMLogUtil.TAG, "preload finished in stage: " + strategy.getName());
        }
    };

    private final Runnable bidWaitOver = new Runnable() {
        @Override
        public void run() {
            for (AdStrategy strategy : new ArrayList<>(bidders)) {
                connector.notifyPreloadTimeout(strategy, new WMAdapterError(
                        WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(),
                        WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage()));
            }
        }
    };

    private final Runnable rank = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(bidWaitOver);
            Collections.sort(strategies, new Comparator<AdStrategy>() {
                @Override
                public int compare(AdStrategy a, AdStrategy b) {
                    return Double.compare(b.getEcpm(), a.getEcpm());
                }
            });
            listener.onStrategiesReady(new ArrayList<>(strategies), loadModel);
            for (int i = 0; i < Math.max(1, loadModel.concurrentCount); i++) {
                startNext();
            }
        }
    };

    public StrategyController(BaseSplashController owner, StrategyListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void loadStrategies(final WindMillAdRequest request, WMAdConnector connector) {
        destroy();
        this.connector = connector;
        cancelled = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                begin(request.getPlacementId());
            }
        });
    }

    private void begin(String placementId) {
        if (cancelled) return;
        strategies = ConfigManager.getInstance().getStrategies(placementId);
        loadModel = ConfigManager.getInstance().getLoadModel(placementId);
        if (strategies.isEmpty()) {
            listener.onStrategiesFailed(WindMillError.ERROR_NULL_STRATEGY, placementId);
            return;
        }
        long bidWait = 0;
        for (AdStrategy strategy : strategies) {
            if (strategy.isBackupStrategy()) {
                bidders.add(strategy);
                bidWait = Math.max(bidWait, strategy.getRequestTimeout() > 0 ? strategy.getRequestTimeout() : DEFAULT_BID_WAIT);
            }
        }
        for (AdStrategy strategy : strategies) {
            if (cancelled) return;
            if (strategy.isBackupStrategy()) {
                listener.onBiddingCallback(strategy, biddingCallback);
            } else if (strategy.isReadyStrategy()) {
                listener.onPreloadCallback(strategy, preloadCallback);
            }
        }
        if (bidders.isEmpty()) {
            handler.post(rank);
        } else {
            waitingForBids = true;
            handler.postDelayed(bidWaitOver, bidWait);
        }
    }

    private void bidAnswered(AdStrategy strategy) {
        // Ranking is posted, so an adapter's load success that follows its price still arrives
        // before the list. Bids that answer while begin() still runs leave the posting to it.
        if (bidders.remove(strategy) && bidders.isEmpty() && waitingForBids) {
            waitingForBids = false;
            handler.post(rank);
        }
    }

    private void startNext() {
        if (cancelled || next >= strategies.size()) return;
        AdStrategy strategy = strategies.get(next++);
        loading = strategy;
        WindMillError error = StrategyChecker.check(strategy);
        if (error != null) {
            listener.onLoadError(strategy, error);
        } else if (strategy.isBackupStrategy() || strategy.isReadyStrategy()) {
            listener.onPassFilterBackup(strategy);
        } else {
            listener.onPassFilter(strategy);
        }
    }

    /** A strategy failed: the next one in rank starts loading. */
    public void onLoadFailed(AdStrategy strategy) {
        startNext();
    }

    /** No more strategies start in this load. */
    public void cancel() {
        cancelled = true;
        waitingForBids = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** The adapter of the strategy that started loading last, or null. */
    public AdAdapter getLoadingAdapter() {
        return loading == null ? null : owner.findAdapter(loading);
    }

    public void destroy() {
        cancel();
        bidders.clear();
        strategies = new ArrayList<>();
        next = 0;
        loading = null;
    }

    public interface StrategyListener {
        void onStrategiesReady(List<AdStrategy> strategies, LoadModel model);

        void onStrategiesFailed(WindMillError error, String placementId);

        void onLoadError(AdStrategy strategy, WindMillError error);

        void onPreloadCallback(AdStrategy strategy, StrategyCallbacks.PreloadCallback callback);

        void onBiddingCallback(AdStrategy strategy, BiddingCallback callback);

        void onPassFilter(AdStrategy strategy);

        void onPassFilterBackup(AdStrategy strategy);

        Map<String, String> loadBidToken(AdStrategy strategy);
    }

    public interface BiddingCallback {
        void onBiddingPrice(AdStrategy strategy, String price);

        void onBiddingFail(AdStrategy strategy, WMAdapterError error);
    }
}
