/*
 * Fills a list of GravityBean items, choosing each row's layout by item type. Type 0 uses the
 * wallpaper row layout and gets its preview image loaded with Glide. Type 4 uses a "more" layout
 * that convert leaves unbound.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

class HasSet3DListAdapter :
    BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>() {

    /**
     * Only these two types have layouts registered.
     */
    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }


    override fun convert(holder: BaseViewHolder, bean: GravityBean) {
        when (holder.itemViewType) {
            // Type 0 rows load previewImage into imgCover. Type 4 rows fall through with nothing
            // to bind.
            0 -> {
                val itemView = holder.itemView
                Glide.with(context)
                    .load(bean.previewImage)
                    .into(itemView.findViewById<ImageView>(R.id.imgCover))
            }
        }
    }
}
