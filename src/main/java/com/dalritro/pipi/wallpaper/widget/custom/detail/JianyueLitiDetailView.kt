/*
 * Builds a detail view from two stacked layouts that carry the weiniwu name, then writes the days
 * left in the current year into the tvLeftDay label.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 简约立体样式的组件详情页视图
 */
class JianyueLitiDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun inflateContent() {
        // 填充详情的布局
        addLayout(R.layout.view_super_widget_weiniwu_46_1)

        addLayout(R.layout.layout_super_widget_weiniwu_46_1)



        // The count is written as its plain decimal string, with no prefix or suffix, once both
        // layouts are in place.
        findViewById<TextView>(R.id.tvLeftDay).setText(
            MyAppWidgetHelper.getDaysLeftInYear().toString()
        )
    }
}
