/*
 * Binds each AppInfoBean to a grid cell showing its icon from url, its label and, for settable
 * items, a select marker that the user taps to flip item.select in place; apps that cannot be set
 * are dimmed and made non-clickable.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import unnamed.StringDecoder

class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item,null){

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.log(StringDecoder.decode("") + item.url)
        item.url?.let {
            Glide.with(context)
                .load(it)
                .into(holder.itemView.findViewById<View>(R.id.imgIcon) as ImageView)
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = item.label
        val rootItemView = holder.itemView
        if (item.enable2Set) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
            updateSelectState(holder, item)
            // The click edits the bound item directly and swaps only the marker image, without
            // notifying the adapter; the fragment later reads select from adapter.data.
            rootItemView.setOnClickListener {
                val selected = item.select
                // The image is picked from the value before the flip, so a selected item gets the
                // unselected marker and the reverse.
                holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(if (selected) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
                item.select = !selected
            }
            rootItemView.isClickable = true
            rootItemView.alpha = 1.0f
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
            rootItemView.isClickable = false
            rootItemView.alpha = 0.4f
        }

    }

    private fun updateSelectState(holder: BaseViewHolder, item: AppInfoBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(if (item.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }
}
