/*
 * Stand-in for the Pangle (CSJ) ad SDK: what every loaded ad shares: its extra info (request id
 * and price: the code id's digits modulo 1000), the mediation's view of it, and the auction
 * results the app reports.
 */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.HashMap;
import java.util.Map;

public abstract class TTBaseAd implements TTClientBidding {
    final AdSlot slot;
    Double price;
    Double winPrice;
    Double lossPrice;
    String lossReason;
    String winBidder;
    boolean shown;

    TTBaseAd(AdSlot slot) {
        this.slot = slot;
    }

    protected int ecpm() {
        String digits = slot.codeId == null ? "" : slot.codeId.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(Math.max(0, digits.length() - 3)));
    }

    /** The mediation's view of this ad: ready until shown. */
    public MediationNativeManager getMediationManager() {
        return new MediationNativeManager() {
            @Override
            public boolean isReady() {
                return !shown;
            }

            @Override
            public MediationAdEcpmInfo getShowEcpm() {
                return new MediationAdEcpmInfo("pangle", slot.codeId, String.valueOf(ecpm()));
            }

            @Override
            public boolean isExpress() {
                return TTBaseAd.this instanceof TTNativeExpressAd;
            }
        };
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("request_id", "req-" + slot.codeId);
        info.put("price", ecpm());
        return info;
    }

    @Override
    public void setPrice(Double price) {
        this.price = price;
    }

    @Override
    public void win(Double price) {
        this.winPrice = price;
    }

    @Override
    public void loss(Double price, String lossReason, String winBidder) {
        this.lossPrice = price;
        this.lossReason = lossReason;
        this.winBidder = winBidder;
    }
}
