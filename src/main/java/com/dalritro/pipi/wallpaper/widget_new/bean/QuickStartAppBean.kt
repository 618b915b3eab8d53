/*
 * Holds the in-memory form of a quick-start app, which can also carry a Bitmap, and converts it to
 * QuickStartApp4DbBean for storage.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
data class QuickStartAppBean(
    val appPackName: String,
    val appName: String,
    var bitmap: Bitmap? = null,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    var verticalResId: Int = 0,
) {

    /**
     * 数据库实体类
     */
    fun toDbBean(): QuickStartApp4DbBean {
        // The bitmap, horizontalResId and verticalResId are not copied, so the stored record gets
        // 0 for both resource IDs.
        return QuickStartApp4DbBean(
            appPackName = appPackName,
            appName = appName,
            fileUrl = fileUrl,
            resId = resId,
        )
    }
}
