/*
 * Shows WallPaperBean items as preview thumbnails. It registers one item type, and each row loads
 * the item's wallpaperImg through Glide into previewMinImage.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdapterExtension

class TextLockMainAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(),
    AdapterExtension {
    init {
        // BaseMultiItemQuickAdapter picks the layout by the item's type, and only type 0 is
        // registered here, so only beans reporting type 0 get this layout.
        addItemType(0, R.layout.item_text_lock_main_list)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        Glide.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewMinImage))
    }

}
