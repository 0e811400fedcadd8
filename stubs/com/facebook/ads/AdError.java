/* Stand-in for the Facebook Audience Network ad SDK (not rebuilt): why an ad did not load. */
package com.facebook.ads;

public class AdError {
    /** "No fill": there is no ad to show. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "AdError(" + errorCode + ", " + errorMessage + ")";
    }
}
