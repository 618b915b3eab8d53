/*
 * Supplies the layout for one variant of the wooden fish preview and keeps an id-to-view cache for
 * it. The cache fills on lookup and is emptied by clearViewCache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R

class WoodenFishPreview42 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) :
    WoodenFishPreview(context, attrs, defStyleAttr) {

    // Views looked up by id, kept after the first successful lookup
    @JvmField
    var cachedViews: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutRes(): Int {
        return R.layout.layout_widget_woodenfish_preview_42_1
    }

    /**
     * A miss is not stored, so an id absent from the view tree is searched again on every call. A
     * found view stays mapped until the cache is cleared.
     */
    override fun findCachedView(viewId: Int): View? {
        var view = cachedViews[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                cachedViews[viewId] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }
}
