package com.talratra.guang.base.net;

import com.android.volley.VolleyError;

/** The API server answered, but with an error code of its own (not an HTTP failure). */
public class YGServerError extends VolleyError {
    private int errorCode;
    private String message;

    public YGServerError() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "YGServerError{errorCode=" + errorCode + ", message=" + message + "}";
    }
}
