/*
 * Binds each wallpaper bean to a head-list item by hiding the type label and loading the bean's
 * resized image with Glide, and mixes in LoadMoreModule so the base adapter can page in more
 * items.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule

class DayRecommendHeadAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        // Hidden on every bind rather than once, so a recycled view never keeps the label visible.
        helper.itemView.findViewById<ImageView>(R.id.magictypeLabel).visibility = View.GONE
        Glide.with(context).load(item.reSizeImg).into(helper.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
    }

}
