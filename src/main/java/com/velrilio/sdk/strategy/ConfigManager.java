package com.velrilio.sdk.strategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The strategy configuration the app hands over at start (there is no configuration server): per
 * placement its load timeout, minimum load interval, load model and strategies, and how long a
 * ready ad may be reused. The README shows the format.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private static final int DEFAULT_LOAD_TIMEOUT = 5000;
    private static final long DEFAULT_READY_VALID_TIME = 30 * 60 * 1000L;

    private JSONObject config = new JSONObject();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void load(String json) throws JSONException {
        config = new JSONObject(json);
    }

    private JSONObject placement(String placementId) {
        JSONObject placements = config.optJSONObject("placements");
        return placements == null || placementId == null ? null : placements.optJSONObject(placementId);
    }

    /** The whole load of the placement may take this long, in ms. */
    public int getLoadTimeout(String placementId) {
        JSONObject placement = placement(placementId);
        return placement == null ? DEFAULT_LOAD_TIMEOUT : placement.optInt("loadTimeout", DEFAULT_LOAD_TIMEOUT);
    }

    /** A new load of the placement may start this long after the last one, in ms. */
    public long getLoadInterval(String placementId) {
        JSONObject placement = placement(placementId);
        return placement == null ? 0 : placement.optLong("loadInterval");
    }

    /** Where the placement's server-side bids are asked for, or "" when it has no bid server. */
    public String getBidUrl(String placementId) {
        JSONObject placement = placement(placementId);
        return placement == null ? "" : placement.optString("bidUrl");
    }

    /** A ready ad is reused instead of loading again for this long, in ms. */
    public long getReadyValidTime() {
        return config.optLong("readyValidTime", DEFAULT_READY_VALID_TIME);
    }

    /** Query parameters added to every tracking URL. */
    public static String getCommonParams() {
        return INSTANCE.config.optString("commonParams");
    }

    public LoadModel getLoadModel(String placementId) {
        JSONObject placement = placement(placementId);
        JSONObject model = placement == null ? null : placement.optJSONObject("loadModel");
        return model == null ? new LoadModel(0, 1) : new LoadModel(model.optInt("type"), model.optInt("concurrentCount", 1));
    }

    /** Fresh strategies of the placement, in the order the configuration gives them. */
    public List<AdStrategy> getStrategies(String placementId) {
        List<AdStrategy> strategies = new ArrayList<>();
        JSONObject placement = placement(placementId);
        JSONArray list = placement == null ? null : placement.optJSONArray("strategies");
        for (int i = 0; list != null && i < list.length(); i++) {
            strategies.add(new AdStrategy(placementId, list.optJSONObject(i)));
        }
        return strategies;
    }
}
