package com.velrilio.sdk.models;

/**
 * The price (eCPM) a network bids for the ad it has loaded, as the network gives it.
 */
public class BidPrice {
    private final String price;

    public BidPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
