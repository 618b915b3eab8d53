/*
 * Binds each TouchWallpaperBean to a grid item, showing its wallpaperName and loading its
 * previewImage over a placeholder drawable; the fragment supplies the data and drives paging
 * through this adapter's load-more module.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.AdapterExtension
import unnamed.ImageLoader
import com.chad.library.adapter.base.module.BaseLoadMoreModule

class TouchWallpaperListAdapter : BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(R.layout.item_touch_wallpaper_list_adapter), AdapterExtension {
    override fun convert(helper: BaseViewHolder, item: TouchWallpaperBean) {
        helper.itemView.findViewById<TextView>(R.id.tvWallpaperName).text = item.wallpaperName
        val imgPreView = helper.itemView.findViewById<ImageView>(R.id.imgPreView)

        // The placeholder is set before the load starts so a recycled view does not keep showing
        // the previous item's image while the new one arrives.
        imgPreView.setImageResource(R.drawable.bg_99f5da3e_c15)

        ImageLoader.with(context)
            .load(item.previewImage)
            .into(imgPreView)
    }

    override fun createLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.createLoadMoreModule(baseQuickAdapter)
    }

}
