/*
 * Holds a quick-start app record in its stored form, keyed by package name, with a file URL and
 * resource IDs. toBean turns it into a QuickStartAppBean, taking the icon resource from the
 * matching AppEnum entry. path builds a subdirectory path from the package name.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.FilePathHelper
import unnamed.StringDecoder

/**
 *
 * 快速启动app基础数据实体类
 *
 */
@Keep
data class QuickStartApp4DbBean constructor(
    val appPackName: String,
    val appName: String,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    val verticalResId: Int = 0,
) {
    /**
     * 文件存储路径
     */
    val path: String get() = FilePathHelper.getSubDirPath(
                MainApplication.instance,
                appPackName.replace(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )

    fun toBean(): QuickStartAppBean {
        var resId = 0
        var appEnum: AppEnum? = null
        // Linear scan for the first AppEnum whose appPackage equals this package name. If nothing
        // matches, resId stays 0, and this object's own resId field is not used.
        for (item in AppEnum.values().iterator()) {
            if (item.appPackage == appPackName) {
                appEnum = item
                break
            }
        }
        appEnum?.let { resId = it.resId }
        // Only the name, package, enum-derived resId and fileUrl are passed; horizontalResId and
        // verticalResId fall back to the defaults.
        return QuickStartAppBean(appPackName, appName, resId = resId, fileUrl = fileUrl)
    }
}
