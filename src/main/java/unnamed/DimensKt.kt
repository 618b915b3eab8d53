/*
 * Thin wrappers around AutoSizeUtils.dp2px that take a dp value as Float or Int and return the
 * pixel result as Int or Float.
 */
package unnamed

import android.content.Context
import me.jessyan.autosize.utils.AutoSizeUtils

fun dpToPxInt(dp: Float, context: Context): Int {
    return AutoSizeUtils.dp2px(context, dp)
}

/**
 * Passes px through dpToPxFromInt, which converts it with dp2px, and returns that result as a
 * Float.
 */
fun pxToDpFloat(px: Int, context: Context): Float {
    return dpToPxFromInt(px, context).toFloat()
}

fun dpToPxFloat(dp: Float, context: Context): Float {
    return AutoSizeUtils.dp2px(context, dp).toFloat()
}

fun dpToPxFromInt(dp: Int, context: Context): Int {
    return AutoSizeUtils.dp2px(context, dp.toFloat())
}
