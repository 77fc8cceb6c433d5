package com.velrilio.sdk.base;

/**
 * An adapter's load or play failure: the SDK's error code, the network's own code when it gives
 * one, and the text.
 */
public class WMAdapterError {
    private final int errorCode;
    private final String externalErrorCode;
    private final String message;

    public WMAdapterError(int errorCode, String message) {
        this(errorCode, "", message);
    }

    public WMAdapterError(int errorCode, String externalErrorCode, String message) {
        this.errorCode = errorCode;
        this.externalErrorCode = externalErrorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExternalErrorCode() {
        return externalErrorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{error_code: " + errorCode + ", external_code: " + externalErrorCode + ", message: " + message + "}";
    }
}
