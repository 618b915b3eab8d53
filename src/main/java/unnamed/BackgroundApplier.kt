/*
 * Clears an image view and puts one of several background kinds on it, picked by the choice's item
 * type, calling a fallback when the type asks for it or an image file is missing or fails to load.
 * The callback overload runs that same path with an empty fallback. It then tells the callback
 * what was applied: a resource id, a file, or neither, plus a colour that is parsed only for plain
 * colours and is transparent otherwise.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import java.io.File
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

object BackgroundApplier {

    /** Same as [applyBackground]. */
    fun applyBG(context: Context, view: ImageView?, choose: BackgroundColorChoose, onFallback: () -> Unit) =
        applyBackground(context, view, choose, onFallback)


    fun applyBackground(
        context: Context, view: ImageView?, choose: BackgroundColorChoose,
        onFallback: () -> Unit
    ) {
        // A null view does nothing at all, not even the fallback.
        if (view == null) return
        Tag.log(StringDecoder.decode("") + view.hashCode() + StringDecoder.decode("") + choose)

        // Both background and image are cleared first, so an earlier choice never shows beneath
        // the new one.
        view.background = null
        view.setImageDrawable(null)

        // -1: fallback, 0: color, 1: resource, 2: transparent, 3: image file
        when (choose.itemType) {
            -1 -> onFallback()
            0 -> view.setBackgroundColor(Color.parseColor(choose.color))
            1 -> view.setBackgroundResource(choose.resId)
            2 -> view.setBackgroundColor(Color.TRANSPARENT)
            3 -> {
                // A null path is treated like an empty one, so either goes to the fallback without
                // trying to load.
                var path: String = choose.filePath ?: ""
                if (path.isEmpty()) onFallback() else {
                    val loaded: Boolean = WidgetHelper.loadImageInto(path, view)
                    if (!loaded) onFallback()
                }
            }
        }
    }

    /** Told what background [applyBackground] put on the view: an image file, or a resource, with the colour. */
    interface OnApplyBackgroundCallback {
        fun updateBackground(asFile: File?, color: Int)
        fun updateBackground(resId: Int, color: Int)
    }

    fun applyBackground(
        context: Context, view: ImageView?, choose: BackgroundColorChoose,
        callback: OnApplyBackgroundCallback
    ) {
        // The empty lambda means a fallback case leaves the view cleared with no background.
        applyBackground(context, view, choose) {}
        // For example, item type 2 reports Color.TRANSPARENT with a null file.
        val color = if (choose.itemType == 0) Color.parseColor(choose.color) else Color.TRANSPARENT
        when (choose.itemType) {
            1 -> callback.updateBackground(choose.resId, color)
            // A null or empty path reaches the callback as a null File.
            3 -> callback.updateBackground(choose.filePath?.takeIf { it.isNotEmpty() }?.let { File(it) }, color)
            else -> callback.updateBackground(null as File?, color)
        }
    }
}
