package com.talratra.guang.base.net;

/** Base of the SDK's answer beans: whether the server's answer was a success. */
public class BaseModel {
    private boolean success;
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
