// Stands in for bytedance uroi's UROIAdEnum (com.bytedance.uroi, not served): the ad networks it names.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {
    public enum ADN {
        bytedance, bytedance_pangle, gdt, baidu, kuaishou, other
    }
}
