package com.velrilio.sdk.reward;

/**
 * What the app learns of a reward: whether it was earned, the load it came from, the network's
 * transaction id, the user, and the app's custom data.
 */
public class WMRewardInfo {
    private final boolean reward;
    private final String loadId;
    private final String transId;
    private final String userId;
    private String customData;

    public WMRewardInfo(boolean reward, String loadId, String transId, String userId) {
        this.reward = reward;
        this.loadId = loadId;
        this.transId = transId;
        this.userId = userId;
    }

    public boolean isReward() {
        return reward;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getTransId() {
        return transId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
