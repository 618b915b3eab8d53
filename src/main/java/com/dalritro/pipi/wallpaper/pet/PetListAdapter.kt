/*
 * Binds each PetBean to an item_pet_list row, loading its preview image with Glide and showing its
 * wallpaperName as the title; PetFragment uses it as the grid adapter.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.AdapterExtension

class PetListAdapter :
    BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list), AdapterExtension {

    override fun convert(helper: BaseViewHolder, item: PetBean) {
        Glide.with(context)
                .load(item.previewImage)
                .into(helper.itemView.findViewById<ImageView>(R.id.imgPreView))

        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
    }
}
