/*
 * Holds one quick-shortcut entry: an installed app's icon, name and package, the theme's
 * replacement icon and name, and the fields the app-choosing list reads.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
class CustomizeQuickBean : Serializable {

    /*原始图标*/
    var appIcon: Drawable? = null
    /*原始简称*/
    var appName: String? = StringDecoder.decrypt("")
    /*原始包名*/
    var appPackName: String? = null

    /*主题图标*/
    var themeAppIcon: Bitmap? = null
    /*主题简称*/
    var themeAppName: String = StringDecoder.decrypt("")

    /* 应用选择列表：分类字母与选中状态 */
    var pingYin: String? = null
    var firstPingYin = false
    var beenSelected: Boolean = false
}
