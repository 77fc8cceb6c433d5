package com.velrilio.sdk.strategy;

import android.os.Handler;
import android.os.Looper;

import com.czhj.volley.VolleyError;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.common.BaseSplashController;
import com.velrilio.sdk.custom.AdAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs one placement's load for its controller. First the client-side bidding strategies load to
 * bid, the ready strategies preload, and the server-side bidding strategies' tokens are POSTed to
 * the placement's bid server, whose answer gives each its price and the response string its
 * network loads with (no bid drops it). When every bid has answered (or its wait ran out) the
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
    private String loadPlacementId;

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
                if (strategy.getBiddingType() == 0) {
                    serverBid(strategy, null);
                } else {
                    connector.notifyPreloadTimeout(strategy, new WMAdapterError(
                            WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(),
                            WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage()));
                }
            }
        }
    };

    private final Runnable rank = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(bidWaitOver);
            if (strategies.isEmpty()) {
                WindMillError noBid = WindMillError.ERROR_AD_NO_FILL;
                noBid.setMessage("no strategy has a bid");
                listener.onStrategiesFailed(noBid, loadPlacementId);
                return;
            }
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
        loadPlacementId = placementId;
        strategies = ConfigManager.getInstance().getStrategies(placementId);
        loadModel = ConfigManager.getInstance().getLoadModel(placementId);
        if (strategies.isEmpty()) {
            listener.onStrategiesFailed(WindMillError.ERROR_NULL_STRATEGY, placementId);
            return;
        }
        long bidWait = 0;
        for (AdStrategy strategy : strategies) {
            if (strategy.isBidding()) {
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
        requestServerBids(placementId);
        if (bidders.isEmpty()) {
            handler.post(rank);
        } else {
            waitingForBids = true;
            handler.postDelayed(bidWaitOver, bidWait);
        }
    }

    /** Asks the bid server for the server-side bidding strategies (bidding type 0) that have a token. */
    private void requestServerBids(String placementId) {
        final List<AdStrategy> asked = new ArrayList<>();
        JSONArray bids = new JSONArray();
        for (AdStrategy strategy : new ArrayList<>(strategies)) {
            if (cancelled || strategy.getBiddingType() != 0) continue;
            Map<String, String> token = listener.loadBidToken(strategy);
            if (token == null || token.isEmpty()) {
                serverBid(strategy, null);
                continue;
            }
            try {
                bids.put(new JSONObject().put("key", strategy.getKey()).put("channelId", strategy.getChannelId())
                        .put("placementId", strategy.getThirdPlacementId()).put("token", new JSONObject(token)));
                asked.add(strategy);
            } catch (JSONException e) {
                serverBid(strategy, null);
            }
        }
        if (asked.isEmpty()) return;
        String body;
        try {
            body = new JSONObject().put("placementId", placementId).put("bids", bids).toString();
        } catch (JSONException e) {
            body = "{}";
        }
        JsonRequest.send(ConfigManager.getInstance().getBidUrl(placementId), body, new JsonRequest.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onResponse(String answer) {
                JSONObject bidsByKey = new JSONObject();
                try {
                    JSONArray answered = new JSONObject(answer).optJSONArray("bids");
                    for (int i = 0; answered != null && i < answered.length(); i++) {
                        bidsByKey.put(answered.getJSONObject(i).optString("key"), answered.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    WMLogUtil.e("bad bid answer: " + answer);
                }
                for (AdStrategy strategy : asked) {
                    serverBid(strategy, bidsByKey.optJSONObject(strategy.getKey()));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                for (AdStrategy strategy : asked) {
                    serverBid(strategy, null);
                }
            }
        });
    }

    /** A server-side bid: its price and response string, or no bid, which takes the strategy out. */
    private void serverBid(AdStrategy strategy, JSONObject bid) {
        if (!bidders.contains(strategy)) return;
        if (bid == null || !bid.has("price")) {
            strategy.setLoadFailed(true, new WMAdapterError(WindMillError.ERROR_AD_NO_FILL.getErrorCode(), "no server bid"));
            strategies.remove(strategy);
        } else {
            strategy.setEcpm(bid.optDouble("price"));
            strategy.setHbResponseStr(bid.optString("adm"));
        }
        bidAnswered(strategy);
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
