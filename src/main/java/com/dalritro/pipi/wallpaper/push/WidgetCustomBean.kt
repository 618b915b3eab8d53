package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * A pushed look for the dynamic-wallpaper widget (picture, colours, text as in [JpushCustomBean]); a tap on the
 * widget opens [targetPage_2].
 */
@Keep
class WidgetCustomBean : JpushCustomBean() {
    val targetPage_2: PageTag
        get() = when (targetPage) {
            1 -> PageTag.MAIN
            2 -> PageTag.DAY_RECOMMEND
            3 -> PageTag.TRANSPARENT
            4 -> PageTag.SUBJECT
            else -> PageTag.MAIN
        }
}
