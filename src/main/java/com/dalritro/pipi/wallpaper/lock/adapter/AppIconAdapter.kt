/*
 * Binds AppInfoBean items to rows of item_app_icon_list_lock_view and shows each item's icon in
 * imgIcon through Glide.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.AppInfoBean

class AppIconAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_app_icon_list_lock_view) {
    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        // Items with a null icon are skipped, so a recycled row can keep whatever image was last
        // loaded into imgIcon.
        item.icon?.let {
            Glide.with(context).load(it as Any).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
    }
}
