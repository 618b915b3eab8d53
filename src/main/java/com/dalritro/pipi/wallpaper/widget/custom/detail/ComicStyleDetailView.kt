/*
 * Builds a detail view from two stacked layouts and then passes this view to the bindView method
 * of a StepViewBinder. No text is set directly here.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.StepViewBinder

/**
 * 漫画风格的组件详情页视图
 */
class ComicStyleDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun inflateContent() {
        // A new binder is created on every inflateContent call and is not kept in a field.
        val mComicStyleHelper = StepViewBinder()
        // 填充详情的布局
        addLayout(R.layout.view_super_widget_comic_style_46_1)
        
        addLayout(R.layout.layout_super_widget_comic_style_46_1)


        // 使用 StepViewBinder 进行 View 绑定
        mComicStyleHelper.bindView(this)

    }
}
