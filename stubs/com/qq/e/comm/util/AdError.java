/* Stand-in for the GDT ad SDK's error (not rebuilt). */
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The one answer the stand-in gives: no ad to show. */
    public static AdError noAd() {
        return new AdError(5004, "no ad (ad SDK stand-in)");
    }
}
