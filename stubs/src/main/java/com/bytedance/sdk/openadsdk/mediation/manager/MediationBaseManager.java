/*
 * Stand-in for the Pangle (CSJ) ad SDK: the mediation's view of a loaded ad: whether it can still
 * be shown, and what filled it.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    boolean isReady();

    MediationAdEcpmInfo getShowEcpm();
}
