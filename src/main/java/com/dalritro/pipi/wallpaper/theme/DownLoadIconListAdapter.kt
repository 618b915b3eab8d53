/*
 * Binds AppInfoBean rows to the icon list layout. It loads the URL image with Glide, shows the
 * label, and lets a tap flip the item's select flag while swapping the check icon. Unlike
 * IconListAdapter, it makes every row tappable whatever enable2Set says.
 */
package com.dalritro.pipi.wallpaper.theme

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlinx.android.synthetic.main.item_set_icon_list_item.view.*

import unnamed.StringDecoder

class DownLoadIconListAdapter:BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.log(StringDecoder.decode("") + item.url)
        val url = item.url
        if (url != null) {
            Glide.with(context).load(url).into(holder.itemView.imgIcon)
        }
        holder.itemView.tvLabel.text = item.label
        updateSelectIcon(holder, item)
        // The icon is set from the old value before the flag flips, so the two stay in step. For
        // example, when select is true the unchecked icon is shown and select then becomes false.
        holder.itemView.setOnClickListener { v ->
            val select = item.select
            holder.itemView.imgSelect.setBackgroundResource(if (select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
            item.select = !select
        }
    }

    private fun updateSelectIcon(helper: BaseViewHolder, item: AppInfoBean) {
        helper.itemView.imgSelect.setBackgroundResource(if (item.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }
}
