/*
 * Supplies the concrete layout for the wooden fish preview and keeps its own view cache in place
 * of the parent's.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dalritro.pipi.wallpaper.R

class WoodenFishPreview22 : WoodenFishPreview {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Called during base construction, before this class's fields exist; returning a constant
     * needs none of them.
     */
    override fun getLayoutRes(): Int {
        return R.layout.layout_widget_woodenfish_preview_22_1
    }

    /**
     * Uses viewCache40, so the parent's viewCache stays empty for this class.
     */
    override fun findCachedView(id: Int): View? {
        return viewCache40.getOrPut(id) { findViewById(id) ?: return null }
    }

    override fun clearViewCache() {
        viewCache40.clear()
    }

    private val viewCache40 = mutableMapOf<Int, View>()
}
