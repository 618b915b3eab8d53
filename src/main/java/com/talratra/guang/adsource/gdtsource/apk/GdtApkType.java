/*
 * Holds only the nested Type enum; the outer class has no members.
 */
package com.talratra.guang.adsource.gdtsource.apk;

/**
 * 广点通“打开或安装已下载应用”对话框的结果：没有应用、安装、打开。
 */
public class GdtApkType {

    public enum Type {
        NO_APP,
        INSTALL,
        OPEN
    }
}
