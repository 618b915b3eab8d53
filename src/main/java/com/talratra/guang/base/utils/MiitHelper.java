package com.talratra.guang.base.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Reads the device's OAID through the MIIT mdid SDK: {@link OaidCallback#onOaidSuccess} with the id, or
 * {@link OaidCallback#onOaidFailed} with the SDK's error code (or {@link ErrorCode#INIT_HELPER_CALL_ERROR} when the
 * SDK answered without an id).
 */
public class MiitHelper {

    private final OaidCallback callback;

    public MiitHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void fetchOaid(Context context) {
        final boolean[] answered = {false};
        int code;
        try {
            code = MdidSdkHelper.InitSdk(context, false, (isSupport, supplier) -> {
                answered[0] = true;
                deliver(isSupport, supplier);
            });
        } catch (Throwable t) {
            code = ErrorCode.INIT_HELPER_CALL_ERROR;
        }
        if (!answered[0] && code != ErrorCode.INIT_ERROR_RESULT_DELAY && code != 0) {
            callback.onOaidFailed(code);
        }
    }

    private void deliver(boolean isSupport, IdSupplier supplier) {
        String oaid = isSupport && supplier != null ? supplier.getOAID() : null;
        if (TextUtils.isEmpty(oaid)) {
            callback.onOaidFailed(ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT);
        } else {
            callback.onOaidSuccess(oaid);
        }
    }

    /** Hears the OAID, or why there is none. */
    public abstract static class OaidCallback {
        public abstract void onOaidSuccess(@NonNull String oaId);

        public abstract void onOaidFailed(int errorCode);
    }
}
