package com.talratra.guang.base.net;

/** Base of the SDK's answer beans: whether the server's answer was a success. */
public class BaseModel {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
