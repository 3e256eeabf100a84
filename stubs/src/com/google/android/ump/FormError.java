// Stand-in for Google's UMP consent SDK class FormError, which the package registry here does not
// serve: no consent update or form fails here, so none is ever made.
package com.google.android.ump;

public final class FormError {
    private final int errorCode;
    private final String message;

    private FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
