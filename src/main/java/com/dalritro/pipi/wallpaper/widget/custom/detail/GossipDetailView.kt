/*
 * Gives the gossip-style detail view its content by adding a single layout, with no data bound in
 * code.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

/**
 * 八卦样式的组件详情页视图
 */
class GossipDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    /**
     * This is the only step: unlike the sibling views, nothing is looked up or filled in after the
     * layout is added.
     */
    override fun inflateContent() {
        // 填充详情的布局
        addLayout(R.layout.layout_super_widget_gossip_46_1)
    }
}
