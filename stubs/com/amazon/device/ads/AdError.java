/*
 * Stand-in for the Amazon ads SDK (not served by any registry), a plain ad stand-in that serves
 * no ad: every load fails with NO_FILL.
 */
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode { NO_FILL }

    private final ErrorCode code;

    AdError(ErrorCode code) {
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}
