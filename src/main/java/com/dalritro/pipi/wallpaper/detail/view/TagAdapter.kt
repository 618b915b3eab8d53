/*
 * List adapter for a wallpaper's tags on the detail screen: each String item is written as-is into
 * the row's tvTag text view.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/** 详情页壁纸标签列表 */
class TagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_detail_tag) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.tvTag).text = item
    }
}
