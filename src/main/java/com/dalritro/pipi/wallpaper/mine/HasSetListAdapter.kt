/*
 * Shows the wallpapers the user has set as a multi-type list. Type 0 rows load a cover picture
 * with Glide. Type 4 rows use the "more" layout, and convert binds nothing for them.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The mine page's row of wallpapers the user has set (item type 4 = the "more" cell). */
class HasSetListAdapter :
    BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        when (holder.itemViewType) {
            0 -> {
                // The cover is reSizeImg if that is non-empty, else videoImg if that is non-null
                // and non-empty, else wallpaperImg. For example, an empty reSizeImg and a null
                // videoImg load wallpaperImg.
                val url = if (bean.reSizeImg.isNotEmpty()) bean.reSizeImg
                else if (!bean.videoImg.isNullOrEmpty()) bean.videoImg else bean.wallpaperImg
                Glide.with(context)
                    .load(url)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
            }
        }
    }
}
