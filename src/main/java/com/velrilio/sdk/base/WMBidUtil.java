package com.velrilio.sdk.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the bid result that the core hands to an adapter's notifyBiddingResult (its extra map)
 * under the keys the network proxies' castBiddingInfo read: on a win the winner's and the
 * runner-up's eCPM, on a loss the winning eCPM, the winner's channel (ADN) and the loss reason.
 */
public final class WMBidUtil {
    public static final String WIN_ECPM = "win_ecpm";
    public static final String LOSS_ECPM = "loss_ecpm";
    public static final String ECPM = "ecpm";
    public static final String ADN = "adn";
    public static final String REASON = "reason";

    private WMBidUtil() {
    }

    /** A raw map of strings: callers keep it as Map, Map<String, String> or Map<String, Object>. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map getBidInfoToOut(boolean isWin, Map<String, Object> extra) {
        Map<String, String> info = new HashMap<>();
        String[] keys = isWin ? new String[]{WIN_ECPM, LOSS_ECPM} : new String[]{ECPM, ADN, REASON};
        for (String key : keys) {
            Object value = extra == null ? null : extra.get(key);
            if (value != null) info.put(key, String.valueOf(value));
        }
        return info;
    }

    /** The result with what the bid server said for this channel in particular, or null when it said nothing. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map getBidInfoWithChannel(int channelId, boolean isWin, Map<String, Object> extra, Map info) {
        Object channelInfo = extra == null ? null : extra.get(String.valueOf(channelId));
        if (!(channelInfo instanceof Map)) return null;
        Map merged = new HashMap<>(info);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) channelInfo).entrySet()) {
            merged.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return merged;
    }
}
