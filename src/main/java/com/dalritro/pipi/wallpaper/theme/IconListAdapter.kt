/*
 * Binds AppInfoBean rows for choosing app icons: Glide loads the URL image and the label is shown.
 * The enable2Set flag then picks one of two states. In the selectable state, taps toggle select
 * and the check icon; in the disabled state, the check is hidden and the row is dimmed. The select
 * flag lives on the item, so it carries over when the row is bound again.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlinx.android.synthetic.main.item_set_icon_list_item.view.*

import unnamed.StringDecoder

/**
 * 描述：应用 Icon 列表适配器
 */
class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.log(StringDecoder.decode("") + item.url)
        val url = item.url
        if (url != null) {
            Glide.with(context).load(url).into(holder.itemView.imgIcon)
        }
        holder.itemView.tvLabel.text = item.label
        val rootView = holder.itemView
        if (item.enable2Set) {
            holder.itemView.imgSelect.visibility = View.VISIBLE
            updateSelectIcon(holder, item)
            // The icon is swapped using the value before the toggle, and then the flag is flipped,
            // so the icon and the flag always match.
            rootView.setOnClickListener { v ->
                val select = item.select
                holder.itemView.imgSelect.setBackgroundResource(if (select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
                item.select = !select
            }
            rootView.setClickable(true)
            rootView.setAlpha(1F)
        } else {
            holder.itemView.imgSelect.visibility = View.GONE
            // Turning off clickable stops touches from firing a listener left on this recycled
            // view by an earlier enabled binding.
            rootView.setClickable(false)
            rootView.setAlpha(0.4F)
        }
    }

    private fun updateSelectIcon(holder: BaseViewHolder, item: AppInfoBean) {
        holder.itemView.imgSelect.setBackgroundResource(if (item.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }
}
