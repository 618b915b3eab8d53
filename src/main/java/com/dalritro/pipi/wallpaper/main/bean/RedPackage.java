/*
 * Carries a red envelope's amount and description as strings, with getters only, so values come
 * from deserialization or the field defaults.
 */
package com.dalritro.pipi.wallpaper.main.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/** A red envelope: its amount and description. */
@Keep
public class RedPackage implements Serializable {
    private String amount = "";
    private String redPackageDes = "";

    public String getAmount() {
        return amount;
    }

    public String getRedPackageDes() {
        return redPackageDes;
    }
}
