/*
 * Binds wallpaper history entries into a list: each row gets a placeholder background color that
 * cycles every four positions, then Glide loads the bean's resized image into the same ImageView.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdapterExtension
import unnamed.StringDecoder

class MakeHistoryAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(
    R.layout.item_make_history_adapter_list
),
    AdapterExtension {

    // 交替背景色
    private fun backgroundColorFor(position: Int): Int {
        // Position 5 gives 5 % 4 = 1, so the second color; the else branch is reached only for a
        // negative position such as -1.
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decrypt(""))
            1 -> Color.parseColor(StringDecoder.decrypt(""))
            2 -> Color.parseColor(StringDecoder.decrypt(""))
            3 -> Color.parseColor(StringDecoder.decrypt(""))
            else -> Color.parseColor(StringDecoder.decrypt(""))
        }
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // The color follows the row's current layout position, not the bean, so it can change when
        // rows move.
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage)
            .setBackgroundColor(backgroundColorFor(holder.layoutPosition))
        Glide.with(this.context).load(bean.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }
}
