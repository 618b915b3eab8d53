/*
 * Binds search-suggestion items into rows of item_search_guess_list. Each row shows the item's
 * name, a one-based rank number taken from the row's layout position, and text colors chosen by
 * position and by item type.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import unnamed.StringDecoder

class SearchGuessListAdapter : BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(
    R.layout.item_search_guess_list
) {

    /**
     * The rank text is layoutPosition + 1, so the first row shows "1", while its color comes from
     * the zero-based position. Items whose type equals 2 get one name color and every other type
     * gets the other.
     */
    override fun convert(holder: BaseViewHolder, item: SearchGuessItem) {
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text = item.guessName
        holder.itemView.findViewById<TextView>(R.id.imgRankNum).text = "${holder.layoutPosition + 1}"
        holder.itemView.findViewById<TextView>(R.id.imgRankNum).setColorText(holder.layoutPosition)
        holder.itemView.findViewById<TextView>(R.id.tvTagName).setTextColor(if (item.type == 2) Color.parseColor(StringDecoder.decode("")) else Color.parseColor(StringDecoder.decode("")))
    }

    // Highlights the rank number of the first three entries
    private fun TextView.setColorText(position: Int) {
        // Positions 0, 1 and 2 each get their own color, and every later position falls back to
        // the fixed #FFFF5722.
        when (position) {
            0 -> {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            1 -> {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            2 -> {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            else -> setTextColor(Color.parseColor("#FFFF5722"))
        }
    }
}
