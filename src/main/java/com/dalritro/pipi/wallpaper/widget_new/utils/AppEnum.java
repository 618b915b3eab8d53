package com.dalritro.pipi.wallpaper.widget_new.utils;

import com.dalritro.pipi.wallpaper.R;

/**
 * The apps that the quick-start widgets offer: package, shown name, icon, and the icons of the horizontal and
 * vertical quick-start bars.
 */
public enum AppEnum {
    WEI_XIN("com.tencent.mm", "微信", R.mipmap.ic_app_wei_xin),
    QQ("com.tencent.mobileqq", "QQ", R.mipmap.ic_app_qq),
    DOU_YIN("com.ss.android.ugc.aweme", "抖音", R.mipmap.ic_app_dou_yin),
    KUAI_SHOU("com.smile.gifmaker", "快手", R.mipmap.ic_app_kuai_shou),
    WEI_BO("com.sina.weibo", "微博", R.mipmap.ic_app_wei_bo),
    TAO_BAO("com.taobao.taobao", "淘宝", R.mipmap.ic_app_tao_bao),
    ZHI_FU_BAO("com.eg.android.AlipayGphone", "支付宝", R.mipmap.ic_app_zhi_fu_bao),
    WANG_YI_YUN_YIN_YUE("com.netease.cloudmusic", "网易云音乐", R.mipmap.ic_app_wang_yi_yun_yin_yue),
    QQ_YIN_YUE("com.tencent.qqmusic", "QQ音乐", R.mipmap.ic_app_qq_yin_yue),
    XIAO_HONG_SHU("com.xingin.xhs", "小红书", R.mipmap.ic_app_xiao_hong_shu),
    MEI_TUAN("com.sankuai.meituan", "美团", R.mipmap.ic_app_mei_tuan),
    E_LE_ME("me.ele", "饿了么", R.mipmap.ic_app_e_le_me);

    private final String appPackage;
    private final String appName;
    private final int resId;

    AppEnum(String appPackage, String appName, int resId) {
        this.appPackage = appPackage;
        this.appName = appName;
        this.resId = resId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppName() {
        return appName;
    }

    public int getResId() {
        return resId;
    }

    /** The icon in a horizontal quick-start bar (the app icon). */
    public int getHorizontalResId() {
        return resId;
    }

    /** The icon in a vertical quick-start bar (the app icon). */
    public int getVerticalResId() {
        return resId;
    }
}
