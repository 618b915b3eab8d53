/*
 * Binds wallpaper items to grid cells. Each cell's preview image gets a background colour picked
 * by its layout position, then the item's reSizeImg is loaded into the same view. LoadMoreModule
 * adds paged loading at the list's end.
 */
package com.dalritro.pipi.wallpaper.author

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ImageLoader
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

class AuthorAdapter() : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage)
            .setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        ImageLoader.with(context).load(item.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }

    /**
     * Cycles through four colours by position modulo 4. For example, position 6 gives case 2. The
     * else branch is reached only for a negative position, since Kotlin's % keeps the sign.
     */
    private fun pickBackgroundColor(position: Int): Int {
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decrypt(""))
            1 -> Color.parseColor(StringDecoder.decrypt(""))
            2 -> Color.parseColor(StringDecoder.decrypt(""))
            3 -> Color.parseColor(StringDecoder.decrypt(""))
            else -> Color.parseColor(StringDecoder.decrypt(""))
        }
    }

}
