/*
 * Stand-in for the Pangle (CSJ) ad SDK: the mediation's view of a native ad, which may be an
 * express ad that renders itself.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager extends MediationBaseManager {
    boolean isExpress();
}
