// Stand-in for the Google Mobile Ads next-gen SDK class LoadAdError, which the package registry here
// does not serve: the one error every load gets, code 3 "No ad to show.".
package com.google.android.libraries.ads.mobile.sdk.common;

public final class LoadAdError {
    private final int code;
    private final String message;

    private LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** What every ad load in this stand-in ends with. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad to show.");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** No ad server answered, so there is no response to describe. */
    public ResponseInfo getResponseInfo() {
        return null;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
