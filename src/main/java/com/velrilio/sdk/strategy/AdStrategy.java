package com.velrilio.sdk.strategy;

import com.velrilio.sdk.base.WMAdapterError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One ad source of a placement, read from the strategy configuration (see the README), and the
 * state of its current load. Each load gets fresh strategies from ConfigManager; reset() clears
 * the load state before a show and on teardown, and keeps the configuration and the load id.
 */
public class AdStrategy {
    /** Validity of a loaded ad when the configuration gives none: 30 minutes. */
    public static final long DEFAULT_VALID_TIME = 30 * 60 * 1000L;

    private final String placementId;
    private final String name;
    private final int channelId;
    private final String adFormat;
    private final String thirdAppId;
    private final String thirdPlacementId;
    private final int biddingType;
    private final boolean ready;
    private final long requestTimeout;
    private final long validTime;
    private final int showCap;
    private final String subCategory;
    private final double currencyCoefficient;
    private final Float exchangeRate;
    private final long maxWaitTime;
    private final String trackingUrl;
    private final String customData;
    private final Map<String, Object> extraParams = new HashMap<>();
    private final Map<String, Object> serverExtras = new HashMap<>();
    private final Map<String, Object> options = new HashMap<>();
    private double ecpm;
    private String loadId;
    private String hbResponseStr;

    private boolean loading;
    private boolean loaded;
    private boolean loadFailed;
    private WMAdapterError preloadError;
    private boolean readyRetry;
    private boolean backupRetry;
    private int retryCount;
    private long readyTime;
    private boolean playStartReported;

    public AdStrategy(String placementId, JSONObject config) {
        this.placementId = placementId;
        this.name = config.optString("name");
        this.channelId = config.optInt("channelId");
        this.adFormat = config.optString("adFormat");
        this.thirdAppId = config.optString("appId");
        this.thirdPlacementId = config.optString("placementId");
        this.ecpm = config.optDouble("ecpm", 0);
        this.biddingType = config.optInt("biddingType", -1);
        this.ready = config.optBoolean("ready");
        this.requestTimeout = config.optLong("requestTimeout");
        this.validTime = config.optLong("validTime", DEFAULT_VALID_TIME);
        this.showCap = config.optInt("showCap");
        this.subCategory = config.optString("subCategory");
        this.currencyCoefficient = config.optDouble("currencyCoefficient", 1);
        this.exchangeRate = config.has("exchangeRate") ? (float) config.optDouble("exchangeRate") : null;
        this.maxWaitTime = config.optLong("maxWaitTime");
        this.trackingUrl = config.optString("trackingUrl");
        this.customData = config.optString("customData", null);
        copy(config.optJSONObject("extraParams"), extraParams);
        copy(config.optJSONObject("extras"), serverExtras);
        serverExtras.put("appId", thirdAppId);
        serverExtras.put("placementId", thirdPlacementId);
    }

    private static void copy(JSONObject from, Map<String, Object> to) {
        for (Iterator<String> keys = from == null ? null : from.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.opt(key));
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getName() {
        return name;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public String getThirdPlacementId() {
        return thirdPlacementId;
    }

    public String getKey() {
        return name + "-" + adFormat + "-" + thirdPlacementId;
    }

    /** The network's own settings for the adapter, with its app id and placement id. */
    public Map<String, Object> getServerExtras() {
        return serverExtras;
    }

    /** Options of this load and show, added to the request's options for the adapter. */
    public Map<String, Object> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> showOptions) {
        options.putAll(showOptions);
    }

    /** Network settings reported with a reward. */
    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    /** Where a reward is reported, or empty. */
    public String getTrackingUrl() {
        return trackingUrl;
    }

    /** The app's data handed back with a reward, or null. */
    public String getCustomData() {
        return customData;
    }

    /** A bidding ad loaded longer ago than this (ms) is not reused; 0 reuses it while valid. */
    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public int getBiddingType() {
        return biddingType;
    }

    /** Client-side (1) and server-side (0) bidding strategies bid; any other type is waterfall. */
    public boolean isBidding() {
        return biddingType == 0 || biddingType == 1;
    }

    /** 1 for a bidding strategy, 0 for waterfall. */
    public int getStrategyType() {
        return isBidding() ? 1 : 0;
    }

    /** For a bidding strategy: 1 when its ad loads after the bid (server-side), 0 when it loaded to bid. */
    public int getLoadType() {
        return biddingType == 0 ? 1 : 0;
    }

    /** A waterfall strategy that loads before the list is ranked. */
    public boolean isReadyStrategy() {
        return ready && !isBidding();
    }

    /** A client-side bidding strategy: its ad is loaded while it bids. */
    public boolean isBackupStrategy() {
        return biddingType == 1;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public double getCurrencyCoefficient() {
        return currencyCoefficient;
    }

    public Float getExchangeRate() {
        return exchangeRate;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public int getShowCap() {
        return showCap;
    }

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoadSuccess() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public void setLoadFailed(boolean loadFailed, WMAdapterError error) {
        this.loadFailed = loadFailed;
        this.preloadError = error;
    }

    public WMAdapterError getPreloadError() {
        return preloadError;
    }

    public boolean shouldRetryReady() {
        return readyRetry;
    }

    public void setReadyRetry(boolean readyRetry) {
        this.readyRetry = readyRetry;
    }

    public boolean shouldRetryBackup() {
        return backupRetry;
    }

    public void setBackupRetry(boolean backupRetry) {
        this.backupRetry = backupRetry;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setReadyTime(long readyTime) {
        this.readyTime = readyTime;
    }

    /** True once the loaded ad has outlived its validity, counted from when it became ready. */
    public boolean isExpired() {
        return readyTime > 0 && System.currentTimeMillis() - readyTime > validTime;
    }

    public String getHbResponseStr() {
        return hbResponseStr;
    }

    public void setHbResponseStr(String hbResponseStr) {
        this.hbResponseStr = hbResponseStr;
    }

    public boolean isPlayStartReported() {
        return playStartReported;
    }

    public void setPlayStartReported(boolean playStartReported) {
        this.playStartReported = playStartReported;
    }

    public void reset() {
        loading = false;
        loaded = false;
        loadFailed = false;
        preloadError = null;
        readyRetry = false;
        backupRetry = false;
        retryCount = 0;
        readyTime = 0;
        playStartReported = false;
    }
}
