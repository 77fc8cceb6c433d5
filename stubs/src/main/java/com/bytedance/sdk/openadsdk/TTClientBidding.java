/*
 * Stand-in for the Pangle (CSJ) ad SDK: an ad that takes part in the app's own auction.
 */
package com.bytedance.sdk.openadsdk;

public interface TTClientBidding {
    void setPrice(Double price);

    void win(Double price);

    void loss(Double price, String lossReason, String winBidder);
}
