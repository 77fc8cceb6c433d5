package com.velrilio.sdk.common;

import android.text.TextUtils;

import com.czhj.sdk.common.models.AdStatus;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.base.WMInitManager;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.AdAdapter;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.ConfigManager;
import com.velrilio.sdk.strategy.LoadModel;
import com.velrilio.sdk.strategy.StrategyController;
import com.velrilio.sdk.utils.PointReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State and steps that SplashAdController and VideoAdController share: the strategies of the
 * current load in rank order, the ones that came back ready, one adapter per strategy, and the
 * rules that decide whether a loaded strategy may become the result. A loaded strategy is taken
 * only when every strategy ranked above it has failed, so a higher-ranked source wins over a
 * cheaper one that loaded first; the overall timeout marks the unfinished ones failed, which lets
 * the best loaded one through.
 */
public abstract class BaseSplashController {
    public List<AdStrategy> strategies;
    public Map<String, AdStrategy> readyStrategies;
    public StrategyController strategyController;
    public AdStatus adStatus = AdStatus.AdStatusNone;
    public LoadModel loadModel;
    public AdInfo adInfo;
    /** True once the strategy list of the load has arrived or failed. */
    public boolean loadFinished;
    /** Set when the load was given up, so a late strategy-list failure stays silent. */
    public boolean loadAborted;
    public boolean loadFailNotified;
    /** A load the app started to have an ad at hand: its success is not reported. */
    public boolean autoLoad;

    /** The loss reason of a bid that a higher price beat. */
    public static final String BID_LOST_ON_PRICE = "202";

    private final Map<String, AdAdapter> adapterMap = new HashMap<>();
    private long lastLoadStart;

    public FilterResult checkFilter(WindMillAdRequest request) {
        if (!WindMillAd.sharedAds().isInit()) return FilterResult.WindFilterInit;
        if (request == null || TextUtils.isEmpty(request.getPlacementId())) return FilterResult.WindFilterParameter;
        if (PrivacyManager.getInstance().isConsentRefused()) return FilterResult.WindFilterGdpr;
        if (adStatus == AdStatus.AdStatusLoading) return FilterResult.WindFilterLoadingBreak;
        long now = System.currentTimeMillis();
        if (now - lastLoadStart < ConfigManager.getInstance().getLoadInterval(request.getPlacementId())) {
            return FilterResult.WindFilterLoadInterval;
        }
        lastLoadStart = now;
        return FilterResult.WindFilterKeepGoing;
    }

    /** The strategy's adapter: the one made before for it, or a new instance of the class. */
    public AdAdapter createAdapter(WindMillAdRequest request, AdStrategy strategy, String adapterClassName, WMAdConnector connector) {
        AdAdapter adapter = adapterMap.get(strategy.getKey());
        if (adapter == null || !adapter.getClass().getName().equals(adapterClassName)) {
            try {
                adapter = (AdAdapter) Class.forName(adapterClassName).newInstance();
            } catch (Throwable e) {
                WMLogUtil.e("can't make adapter " + adapterClassName + ": " + e);
                return null;
            }
            adapter.setConnector(connector);
            adapterMap.put(strategy.getKey(), adapter);
        }
        WMInitManager.sharedInstance().init(WindMillAd.sharedAds().getContext(), strategy);
        return adapter;
    }

    public Map<String, AdAdapter> getAdapterMap() {
        return adapterMap;
    }

    /** The network's transaction id of a reward, or null. */
    public String getPlatformTransId(AdAdapter adapter) {
        Map<String, Object> extra = adapter instanceof WMCustomRewardAdapter ? ((WMCustomRewardAdapter) adapter).getRewardExtraOption() : null;
        return extra == null || extra.get("trans_id") == null ? null : String.valueOf(extra.get("trans_id"));
    }

    public AdAdapter findAdapter(AdStrategy strategy) {
        return adapterMap.get(strategy.getKey());
    }

    /** Why the strategy can't load: its network failed to start, or it has no placement id. */
    public WMAdapterError findAdapterError(AdAdapter adapter, AdStrategy strategy) {
        WMAdapterError error = WMInitManager.sharedInstance().init(WindMillAd.sharedAds().getContext(), strategy);
        if (error == null && TextUtils.isEmpty(strategy.getThirdPlacementId())) {
            error = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), strategy.getName() + " has no placement id");
        }
        return error;
    }

    /** A loaded strategy may become the result once every strategy ranked above it has failed. */
    public boolean isStrategyTurn(StrategyController controller, AdStrategy strategy) {
        for (AdStrategy other : strategies) {
            if (other == strategy) return true;
            if (!other.isLoadFailed()) return false;
        }
        return false;
    }

    /** After a failure: a loaded strategy whose turn has now come, or null. */
    public AdStrategy findBackupStrategy(StrategyController controller, AdStrategy failed) {
        for (AdStrategy strategy : strategies) {
            if (strategy.isLoadSuccess() && isStrategyTurn(controller, strategy)) return strategy;
        }
        return null;
    }

    /** After cancelStrategies on the overall timeout: the best strategy that has not failed. */
    public AdStrategy pickNextStrategy() {
        for (AdStrategy strategy : strategies) {
            if (!strategy.isLoadFailed()) return strategy;
        }
        return null;
    }

    /** The overall timeout: nothing more starts, and what has not loaded counts as failed. */
    public void cancelStrategies(StrategyController controller) {
        if (controller != null) controller.cancel();
        loadAborted = true;
        for (AdStrategy strategy : strategies) {
            if (!strategy.isLoadSuccess() && !strategy.isLoadFailed()) {
                strategy.setLoadFailed(true, new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(),
                        WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage()));
            }
        }
    }

    public void updateStrategiesOnTimeout(WindMillAdRequest request, List<AdStrategy> strategies, final String loadId) {
        for (AdStrategy strategy : strategies) {
            if (!strategy.isLoadSuccess()) {
                PointReporter.report("timeout", request, strategy, loadIdCallback(loadId));
            }
        }
    }

    public void bindLoadInfo(WindMillAdRequest request, AdAdapter adapter, AdStrategy strategy, String loadId) {
        WMLogUtil.i(WMLogUtil.TAG, "load " + loadId + ": " + strategy.getName() + " by " + adapter.getClass().getSimpleName());
    }

    public void updateStrategyState(WindMillAdRequest request, List<AdStrategy> strategies, AdStrategy ready, String loadId) {
        WMLogUtil.i(WMLogUtil.TAG, "load " + loadId + ": " + ready.getName() + " ready, rank "
                + (strategies.indexOf(ready) + 1) + " of " + strategies.size());
    }

    public void reportAdapterReady(AdAdapter adapter, AdStrategy strategy, String loadId, WindMillAdRequest request) {
        WMLogUtil.i(WMLogUtil.TAG, "load " + loadId + ": placement " + request.getPlacementId() + " ready with " + strategy.getName());
    }

    public void appendAdapterInfo(AdAdapter adapter, PointEntityWind point) {
        if (adapter != null) {
            point.set("adapter", adapter.getClass().getSimpleName());
        }
    }

    public String getAdapterExtraInfo(AdAdapter adapter) {
        return adapter == null ? null : adapter.getClass().getSimpleName();
    }

    /** adInfo describes the strategy for the listener call that follows. */
    public void updateAdInfo(WindMillAdRequest request, AdStrategy strategy) {
        adInfo = new AdInfo(strategy);
        adInfo.fillData(request);
    }

    /**
     * At a show: adInfo describes the shown strategy, and every bidding strategy's adapter learns
     * the auction's result: the shown one wins (against the best other bid), the others lose to it.
     */
    public void dispatchBidOrPlay(WindMillAdRequest request, AdStrategy shown) {
        updateAdInfo(request, shown);
        double secondPrice = 0;
        for (AdStrategy strategy : strategies) {
            if (strategy != shown && strategy.isBidding() && !strategy.isLoadFailed()) {
                secondPrice = Math.max(secondPrice, strategy.getEcpm());
            }
        }
        for (AdStrategy strategy : strategies) {
            AdAdapter adapter = findAdapter(strategy);
            if (!strategy.isBidding() || adapter == null) continue;
            Map<String, Object> result = new HashMap<>();
            if (strategy == shown) {
                result.put(WMBidUtil.WIN_ECPM, price(shown.getEcpm()));
                result.put(WMBidUtil.LOSS_ECPM, price(secondPrice));
                adapter.notifyBiddingResult(true, price(secondPrice), result);
            } else {
                result.put(WMBidUtil.ECPM, price(shown.getEcpm()));
                result.put(WMBidUtil.ADN, String.valueOf(shown.getChannelId()));
                result.put(WMBidUtil.REASON, BID_LOST_ON_PRICE);
                adapter.notifyBiddingResult(false, price(shown.getEcpm()), result);
            }
        }
    }

    private static String price(double ecpm) {
        return String.valueOf(Math.round(ecpm));
    }

    public void reportPlayEvent(String event, AdStrategy strategy, WindMillAdRequest request) {
        WMLogUtil.i(WMLogUtil.TAG, event + " " + request.getPlacementId() + ": " + strategy.getName());
    }

    public void reportDestroy(boolean release, String loadId, WindMillAdRequest request, AdStrategy strategy) {
        WMLogUtil.i(WMLogUtil.TAG, "reset " + request.getPlacementId() + " after load " + loadId + (release ? ", released" : ""));
    }

    public void dispatchDestroy() {
        readyStrategies.clear();
    }

    public void handleCachedLoad(WindMillAdRequest request) {
        WMLogUtil.i(WMLogUtil.TAG, "reuse the ready ad of " + request.getPlacementId());
    }

    public void reportLoadFailEvent(AdStrategy strategy, AdAdapter loadingAdapter, String loadId, WindMillAdRequest request, WindMillError error) {
        PointReporter.report("error", "load", request, strategy, error.getErrorCode(), "", error.getMessage(), loadIdCallback(loadId));
    }

    private static PointReporter.PointCallback loadIdCallback(final String loadId) {
        return new PointReporter.PointCallback() {
            @Override
            public void onPoint(Object point) {
                ((PointEntityWind) point).setLoad_id(loadId);
            }
        };
    }
}
