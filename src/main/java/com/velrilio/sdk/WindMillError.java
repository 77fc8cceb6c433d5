/*
 * Eighteen shared error constants, codes 600000 to 600017, each with a fixed code and a default
 * message. The private constructor means no other instances exist. Callers read the code and
 * message or print them through toString, and only the message can change.
 */
package com.velrilio.sdk;

/**
 * The errors the SDK reports to the app. The constants are shared objects whose message a caller
 * may replace with the details of one failure (setMessage), so the text last set is what the
 * next reader sees.
 */
public final class WindMillError {
    /**
     * The codes run one apart in declaration order, from 600000 here to 600017 for
     * ERROR_AD_SHOW_LIMIT.
     */
    public static final WindMillError ERROR_NOT_INIT = new WindMillError(600000, "sdk is not started");
    public static final WindMillError ERROR_AD_REQUEST = new WindMillError(600001, "ad request error");
    public static final WindMillError ERROR_PLACEMENT_ID_IS_EMPTY = new WindMillError(600002, "placement id is empty");
    public static final WindMillError ERROR_GDPR_DENIED = new WindMillError(600003, "user consent denied");
    public static final WindMillError ERROR_AD_LOAD_FAIL_LOADING = new WindMillError(600004, "placement is already loading");
    public static final WindMillError ERROR_AD_LOAD_FAIL_INTERVAL = new WindMillError(600005, "placement loaded again too soon");
    public static final WindMillError ERROR_NULL_STRATEGY = new WindMillError(600006, "placement has no strategy");
    public static final WindMillError ERROR_NOT_FOUND_ADAPTER = new WindMillError(600007, "adapter not found");
    public static final WindMillError ERROR_AD_NO_FILL = new WindMillError(600008, "no ad filled");
    public static final WindMillError ERROR_LOAD_AD_TIME_OUT = new WindMillError(600009, "ad load timed out");
    public static final WindMillError ERROR_CHANNEL_LOAD_AD_TIME_OUT = new WindMillError(600010, "network load timed out");
    public static final WindMillError ERROR_AD_ADAPTER_LOAD = new WindMillError(600011, "network load error");
    public static final WindMillError ERROR_AD_ADAPTER_PLAY = new WindMillError(600012, "network play error");
    public static final WindMillError ERROR_AD_NOT_READY = new WindMillError(600013, "ad is not ready");
    public static final WindMillError ERROR_AD_PLAY = new WindMillError(600014, "ad play error");
    public static final WindMillError ERROR_AD_PLAY_NETWORK_NOT_READY = new WindMillError(600015, "network ad is not ready");
    public static final WindMillError ERROR_AD_PLAY_NETWORK_EXPIRED = new WindMillError(600016, "network ad has expired");
    public static final WindMillError ERROR_AD_SHOW_LIMIT = new WindMillError(600017, "strategy reached its show cap");

    private final int errorCode;
    /**
     * Not final, unlike errorCode; of two messages set on one constant, the one written last is
     * kept.
     */
    private String message;

    /**
     * Private, so the constants above are the only errors of this type.
     */
    private WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A null message is stored as is, and toString then prints the word null.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // For ERROR_NOT_INIT with its default message this gives {error_code: 600000, message: sdk
        // is not started}.
        return "{error_code: " + errorCode + ", message: " + message + "}";
    }
}
