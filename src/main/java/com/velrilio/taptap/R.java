package com.velrilio.taptap;

public final class R {

    private R() {
    }
}
