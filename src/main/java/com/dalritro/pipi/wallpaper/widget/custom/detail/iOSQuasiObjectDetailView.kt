/*
 * Builds a widget detail view from two stacked layouts, then binds the finished view to a new
 * StepViewHolder. Child views looked up by id are kept in a map until clearCachedViews empties it.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dalritro.pipi.wallpaper.R

import unnamed.StepViewHolder

/**
 * 自定义的小组件详情界面的自定义View
 */
class iOSQuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    // 缓存查找过的子View
    @JvmField
    var viewCache34: MutableMap<Int, View> = mutableMapOf()


    // 这是初始化这个布局时，调用的方法
    override fun inflateContent() {
        val holder = StepViewHolder()
        addLayout(R.layout.view_super_widget_ios_quaiobject_46_1)
        addLayout(R.layout.layout_super_widget_ios_quaiobject_46_1)
        // bindView comes after both addLayout calls, so the children of both layouts are already
        // attached when the holder receives this view.
        holder.bindView(this)
    }

    // 按id获取子View：先查缓存，未命中时通过findViewById查找并缓存
    override fun findCachedView(id: Int): View? {
        val map = viewCache34
        var view = map[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                // Misses are not stored, so a null lookup is repeated on the next call with the
                // same id.
                map[id] = view
            }
        }
        return view
    }

    // 清除子View的所有缓存
    override fun clearCachedViews() {
        viewCache34.clear()
    }


}
