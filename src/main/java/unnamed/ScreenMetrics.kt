/*
 * Supplies the size data for desktop widgets, keyed by size tag strings: aspect ratio, pixel
 * dimensions, a square check, category matching, a display label, scale factors and a tag. Every
 * method compares its argument against strings produced by StringDecoder.decrypt, which are
 * computed again on every call rather than cached. The methods hold no state and can be called in
 * any order. pixelSizesOrDefault builds on pixelSizes, and both read dimension resources through
 * the given Context.
 */
package unnamed

import android.content.Context
import android.util.Size
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

/**
 * 桌面组件尺寸工具函数集合，提供组件比例、像素尺寸、缩放比例和标签查询。
 */
object ScreenMetrics {
    /**
     * Thin wrapper over the Context extension, so every size below is a dimension resource
     * resolved to pixels for that context's display.
     */
    private fun getDimenPixelSize(context: Context, id: Int): Int = context.getDimenPixelSize(id)


    /**
     * Branches are checked top to bottom and the first equal key wins. Any tag that matches none
     * of them gets the 1:1 fallback, so this never returns null.
     */
    fun ratioSize(widgetSizeTag: String): Size {
        return when (widgetSizeTag) {
            StringDecoder.decrypt("") -> Size(1, 1)
            StringDecoder.decrypt("") -> Size(16, 9)
            StringDecoder.decrypt("") -> Size(1, 1)
            StringDecoder.decrypt("") -> Size(1, 1)
            StringDecoder.decrypt("") -> Size(2, 1)
            StringDecoder.decrypt("") -> Size(1, 2)
            else -> Size(1, 1)
        }
    }

    /**
     * Returns a two-element array where both entries are dimension resources resolved to pixels.
     * For example, the first branch yields the dp_56 size at index 0 and the dp_140 size at index
     * 1. An unmatched tag falls back to 140 by 140.
     */
    fun pixelSizes(context: Context, widgetSizeTag: String): IntArray {
        return when (widgetSizeTag) {
            StringDecoder.decrypt("") -> {
                intArrayOf(
                    getDimenPixelSize(context, R.dimen.pipi_dp_56),
                    getDimenPixelSize(context, R.dimen.pipi_dp_140)
                )
            }

            StringDecoder.decrypt("") -> {
                intArrayOf(
                    getDimenPixelSize(context, R.dimen.pipi_dp_140),
                    getDimenPixelSize(context, R.dimen.pipi_dp_56)
                )
            }

            StringDecoder.decrypt("") -> {
                intArrayOf(
                    getDimenPixelSize(context, R.dimen.pipi_dp_305),
                    getDimenPixelSize(context, R.dimen.pipi_dp_145)
                )
            }

            StringDecoder.decrypt("") -> {
                intArrayOf(
                    getDimenPixelSize(context, R.dimen.pipi_dp_305),
                    getDimenPixelSize(context, R.dimen.pipi_dp_320)
                )
            }

            StringDecoder.decrypt("") -> {
                intArrayOf(
                    getDimenPixelSize(context, R.dimen.pipi_dp_305),
                    getDimenPixelSize(context, R.dimen.pipi_dp_480)
                )
            }

            else -> {
                intArrayOf(
                    getDimenPixelSize(context, R.dimen.pipi_dp_140),
                    getDimenPixelSize(context, R.dimen.pipi_dp_140)
                )
            }
        }
    }

    /**
     * True only when the tag equals one of the three decoded values. Any other string, including
     * an unknown one, is false.
     */
    fun isSquare(widgetSizeTag: String): Boolean {
        return widgetSizeTag == StringDecoder.decrypt("") ||
                widgetSizeTag == StringDecoder.decrypt("") ||
                widgetSizeTag == StringDecoder.decrypt("")
    }

    // 两种分类在指定的筛选值下也算匹配，其余按分类相等判断
    fun matchesCategory(categoryParam: CategoryParam, category: String): Boolean {
        // Outside the special case the comparison is plain case-sensitive string equality, so an
        // unknown category only matches itself.
        return if ((categoryParam.category == StringDecoder.decrypt("") || categoryParam.category == StringDecoder.decrypt("")) && category == StringDecoder.decrypt("")) {
            true
        } else {
            categoryParam.category == category
        }
    }

    /**
     * Maps a size string to its label, testing branches in order. An unmatched size gets the
     * decoded string from the else branch instead of an exception.
     */
    fun labelFor(size: String): String {
        return when (size) {
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            else -> StringDecoder.decrypt("")
        }
    }

    /**
     * Each branch sets both entries to the same factor, for example 0.407f and 0.407f. There is no
     * else branch, so an unmatched size returns [0f, 0f] because a new FloatArray starts zeroed.
     * Scaling by that result gives zero.
     */
    fun scaleFor(size: String): FloatArray {
        val scale = FloatArray(2)
        when (size) {
            StringDecoder.decrypt("") -> {
                scale[0] = 0.457f
                scale[1] = 0.457f
            }

            StringDecoder.decrypt("") -> {
                scale[0] = 0.407f
                scale[1] = 0.407f
            }

            StringDecoder.decrypt("") -> {
                scale[0] = 0.443f
                scale[1] = 0.443f
            }

            StringDecoder.decrypt("") -> {
                scale[0] = 0.457f
                scale[1] = 0.457f
            }

            StringDecoder.decrypt("") -> {
                scale[0] = 0.457f
                scale[1] = 0.457f
            }

            StringDecoder.decrypt("") -> {
                scale[0] = 0.457f
                scale[1] = 0.457f
            }
        }
        return scale
    }

    /**
     * Same lookup shape as labelFor, but with its own result strings and its own fallback for
     * unmatched sizes.
     */
    fun tagFor(size: String): String {
        return when (size) {
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            else -> StringDecoder.decrypt("")
        }
    }

    // 这三种尺寸固定使用 140x140，其余按 pixelSizes 取值
    fun pixelSizesOrDefault(context: Context, appWidgetSize: String): IntArray {
        // These three tags skip pixelSizes and are fixed at the 140 by 140 pair. Every other tag
        // goes to pixelSizes, which applies its own 140 by 140 fallback to unknown tags.
        return if (appWidgetSize == StringDecoder.decrypt("") ||
            appWidgetSize == StringDecoder.decrypt("") ||
            appWidgetSize == StringDecoder.decrypt("")
        ) {
            intArrayOf(
                getDimenPixelSize(context, R.dimen.pipi_dp_140),
                getDimenPixelSize(context, R.dimen.pipi_dp_140)
            )
        } else {
            pixelSizes(context, appWidgetSize)
        }
    }
}
