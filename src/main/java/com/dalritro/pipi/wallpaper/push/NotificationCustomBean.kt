/*
 * Extends the push payload with notification layout and text fields and maps the numeric target
 * page onto a PageTag.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * desc：通知栏拓展字段实体类
 */
@Keep
class NotificationCustomBean : JpushCustomBean() {

    /**
     * 布局样式
     */
    var layoutType: Int = 0

    /**
     * 文案内容
     */
    var copywritingContent: String = ""

    /**
     * 卡片名称
     */
    var className: String = ""

    /**
     * 其他扩展字段
     */
    var extra: String = ""

    /**
     * Unknown codes, including the default 0, fall back to PageTag.MAIN, so a payload without a
     * target still opens the main page.
     */
    fun getTargetPage(): PageTag {
        return when (targetPage) {
            1 -> PageTag.MAIN
            2 -> PageTag.DAY_RECOMMEND
            3 -> PageTag.TRANSPARENT
            4 -> PageTag.SUBJECT
            else -> PageTag.MAIN
        }
    }
}
