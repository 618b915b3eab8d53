/*
 * Binds each GravityBean to a list row by having Glide load its previewImage into the row's
 * gravityPreviewImage view. LoadMoreModule adds the adapter library's load-more support, so the
 * hosting screen can append more pages to the list.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.chad.library.adapter.base.module.LoadMoreModule

class GravityWallpaperListAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_wallpaper_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, bean: GravityBean) {
        Glide.with(context)
            .load(bean.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
    }
}
