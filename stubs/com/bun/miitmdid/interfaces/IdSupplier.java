// Stands in for the MIIT mdid SDK's IdSupplier (com.bun.miitmdid, not served): the device's advertising ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
