/*
 * A WoodenFishPreview subclass that differs from its 2x2 sibling only in the layout resource it
 * reports.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

/**
 * 木鱼 2 代小部件 4x2 预览
 */
class WoodenFish2Preview42 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) :
    WoodenFishPreview(context, attrs, defStyle) {

    /**
     * Reports the 4x2 layout variant in place of the 2x2 one.
     */
    override fun getLayoutRes(): Int = R.layout.layout_widget_woodenfish2_preview_42_1

}
