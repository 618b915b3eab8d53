// Stand-in for the GDT (Tencent Ads) SDK: com.qq.e.comm.pi.AdData, the data bound to a native express ad.

package com.qq.e.comm.pi;

public interface AdData {

    int getECPM();

    String getECPMLevel();
}
