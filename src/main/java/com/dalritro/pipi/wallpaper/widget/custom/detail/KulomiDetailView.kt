/*
 * Adds one layout and passes the resulting view to a KulomiHelper for binding, with no text set
 * directly in this class.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.KulomiHelper

/**
 * 库洛米样式的组件详情页视图
 */
class KulomiDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun inflateContent() {
        // A new helper is created on each inflateContent call. bindView runs after addLayout, so
        // the layout's views are already present.
        val mKulomiHelper = KulomiHelper()
        // 填充详情的布局
        addLayout(R.layout.view_super_widget_kulomi_46_1)
        // 使用 KulomiHelper 进行 View 绑定
        mKulomiHelper.bindView(this)

    }
}
