/*
 * Item model for a background choice in a multi-item adapter list, holding a color string, a
 * resource id or a file path, plus its list index and item type. The companion factories build
 * items with index and itemType both -1 and set only color or only resId, leaving the other fields
 * at their defaults. The aliases at the end only forward to fromColor or fromResId. toString joins
 * the fields in a fixed order.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

/**
 * Keeps the class and its members from being removed or renamed during code shrinking.
 */
@Keep
class BackgroundColorChoose(var index: Int, override val itemType: Int = -1) : MultiItemEntity {
    var color: String? = StringDecoder.decode("")
    var resId: Int = -1
    var filePath: String? = ""

    override fun toString(): String {
        return StringDecoder.decode("") + index +
                StringDecoder.decode("") + itemType +
                StringDecoder.decode("") + color +
                StringDecoder.decode("") + resId +
                StringDecoder.decode("") + filePath +
                ")"
    }

    companion object {
        /**
         * 构造某个颜色
         */
        fun fromColor(color: String) = BackgroundColorChoose(-1, -1).apply { this.color = color }

        /**
         * 构造某个res
         */
        fun fromResId(resId: Int) = BackgroundColorChoose(-1, -1).apply { this.resId = resId }

        // the other names the widget configs call these two by
        fun fromString(color: String) = fromColor(color)
        fun fromCode(color: String) = fromColor(color)
        fun fromColorString(color: String) = fromColor(color)
        fun create(color: String) = fromColor(color)
        fun fromResource(resId: Int) = fromResId(resId)
        fun ofResource(resId: Int) = fromResId(resId)
        fun fromRes(resId: Int) = fromResId(resId)
        fun fromGradientColor(color: String) = fromColor(color)
        fun fromImageRes(resId: Int) = fromResId(resId)
    }
}
