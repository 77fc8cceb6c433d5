package com.velrilio.sdk.strategy;

/**
 * How a placement loads its strategies: the mode (type, reported with each point) and how many
 * strategies load at the same time.
 */
public class LoadModel {
    public int type;
    public int concurrentCount;

    public LoadModel(int type, int concurrentCount) {
        this.type = type;
        this.concurrentCount = concurrentCount;
    }
}
