/*
 * Binds a topic's horizontal row of wallpapers, with view type 0 for a wallpaper cell and type 4
 * for the "more" cell.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A topic's horizontal row of wallpapers (item type 4 = the "more" cell that opens the topic's list). */
class HotItemListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
        // Taps on imgCover arrive as child clicks at whichever listener the owner registers.
        addChildClickViewIds(R.id.imgCover)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Type 4 cells bind nothing; their layout is static.
        if (holder.itemViewType == 0) {
            // The image is reSizeImg if non-empty, else videoImg if present, else wallpaperImg.
            val url = if (item.reSizeImg.isNotEmpty()) item.reSizeImg
            else if (!item.videoImg.isNullOrEmpty()) item.videoImg else item.wallpaperImg
            Glide.with(context).load(url).into(holder.getView<ImageView>(R.id.imgCover))
        }
    }
}
