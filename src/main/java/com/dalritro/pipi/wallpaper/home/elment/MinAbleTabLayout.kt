/*
 * TabLayout subclass in which every constructor, after the superclass finishes, writes 10 into a
 * private TabLayout field. The field is found by reflection under the name StringDecoder.decrypt
 * returns. It also offers the same id-keyed view cache as the category popups.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import unnamed.StringDecoder

class MinAbleTabLayout : TabLayout {

    private val viewCache = mutableMapOf<Int, View?>()

    constructor(context: Context) : super(context) {
        overrideTabLayoutField()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        overrideTabLayoutField()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        overrideTabLayoutField()
    }

    /**
     * 通过反射将TabLayout的一个私有字段设为10
     */
    private fun overrideTabLayoutField() {
        // Any reflection failure, such as a missing field or denied access, is printed and
        // swallowed, so construction still succeeds and the field keeps its default.
        try {
            val field = TabLayout::class.java.getDeclaredField(StringDecoder.decrypt(""))
            field.isAccessible = true
            field[this] = 10
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }
}
