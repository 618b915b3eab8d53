package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

/** Told by CustomizeQuickIconAdapter when an item's app or name changed, or its original was cleared. */
interface CustomizeQuickCallback {
    fun onItemUpdated(position: Int, bean: CustomizeQuickBean)

    fun onOriginalClear(position: Int)
}
