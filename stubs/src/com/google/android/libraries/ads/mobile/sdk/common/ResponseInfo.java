// Stand-in for the Google Mobile Ads next-gen SDK class ResponseInfo, which the package registry
// here does not serve: no ad server answers here, so LoadAdError.getResponseInfo() is always null.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class ResponseInfo {
    private final String responseId;

    private ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
