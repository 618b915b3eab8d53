// Stands in for the MIIT mdid SDK (com.bun.miitmdid, not served; native on devices): this device has no OAID
// service, so InitSdk answers "device not supported" and calls the listener with no ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) listener.OnSupport(false, null);
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
