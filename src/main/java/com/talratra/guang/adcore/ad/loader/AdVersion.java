package com.talratra.guang.adcore.ad.loader;

/**
 * Lowest SDK version each ad source needs (VersionRegistry compares the loaded source's version code with it and
 * refuses older ones). The first commit gives no numbers, so each source asks for none (code 0).
 */
public enum AdVersion {
    CSJ, GDT, KuaiShou, MOBVISTA, BAIDU, Sigmob, Vloveplay, MUSTANG, CSJMediation, TopOn, Bingomobi, OPPO, VIVO, TANX,
    ZJ, METEOR;

    private final int targetCode;
    private final String targetName;

    AdVersion() {
        this.targetCode = 0;
        this.targetName = name();
    }

    public int getTargetCode() {
        return targetCode;
    }

    public String getTargetName() {
        return targetName;
    }
}
