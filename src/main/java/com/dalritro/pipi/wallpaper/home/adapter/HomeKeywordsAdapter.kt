/*
 * Shows keyword labels that each open KeywordsActivity for their KeyWordsBean when tapped, and
 * sets an alternating right margin on each row.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity

class HomeKeywordsAdapter : BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(R.layout.item_home_tab_list_keywords_item) {
    /**
     * Converted from 8dp to pixels once, when the adapter is constructed.
     */
    var rightMargin = ConvertUtils.dp2px(8f)
    override fun convert(holder: BaseViewHolder, bean: KeyWordsBean) {
        holder.itemView.findViewById<TextView>(R.id.labelName).text = bean.wd
        holder.itemView.findViewById<TextView>(R.id.labelName).setOnClickListener {
            KeywordsActivity.start(context, bean)
        }
        val index = holder.layoutPosition
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // Even layout positions get the right gap and odd ones get zero margins, so position 4
            // gives (0, 0, rightMargin, 0). Both branches set margins because a recycled holder
            // keeps whatever margins it had last.
            if (index % 2 == 0) {
                layoutParams.setMargins(0, 0, rightMargin, 0)
            } else {
                layoutParams.setMargins(0, 0, 0, 0)
            }
        }
    }
}
