/*
 * Stand-in for the maker's common library: keeps the user id, OAID, window insets and a uid for
 * this install, and makes view ids.
 */
package com.czhj.sdk.common;

import android.view.View;
import android.view.WindowInsets;

import java.util.UUID;

public final class ClientMetadata {
    private static final ClientMetadata INSTANCE = new ClientMetadata();
    private static final String UID = UUID.randomUUID().toString();
    private static String userId;

    private String oaid;
    private WindowInsets windInsets;

    private ClientMetadata() {
    }

    public static ClientMetadata getInstance() {
        return INSTANCE;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUid() {
        return UID;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public String getOAID() {
        return oaid;
    }

    public void setWindInsets(WindowInsets insets) {
        this.windInsets = insets;
    }
}
