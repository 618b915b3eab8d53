/*
 * Binds one VIP product row: its name, its price, an optional struck-through original price and,
 * for the row at selectedPosition, a tag text, highlight colors and a selected background. Every
 * branch sets visibility, colors and background explicitly, because rows are reused and would
 * otherwise keep the look of an earlier product. The selected position is read only here at bind
 * time, so a change to it shows only after the rows are bound again.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringDecoder

class VipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list) {
    override fun convert(helper: BaseViewHolder, item: VipProductBean) {
        // Despite its name, this holds the row's root view, and the later findViewById calls
        // search within it.
        val context = helper.itemView
        val index = helper.layoutPosition
        val name = item.showGoodsName
        helper.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = name.toString()
        helper.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text =
            item.showAmount.toString()
        
        val originPriceTV = helper.itemView.findViewById<TextView>(R.id.tvOriginPrice)
        val originStr = item.originAmountDoc
        if (!TextUtils.isEmpty(originStr)) {
            originPriceTV.visibility = View.VISIBLE
            val spanutils = SpanUtils.with(originPriceTV)
            // SpanUtils, bound to the TextView, writes the struck-through text into that view when
            // create() runs.
            spanutils.append(originStr!!).setStrikethrough().create()
        } else {
            originPriceTV.visibility = View.GONE
            // Clearing the text keeps a reused row from still showing an earlier product's
            // original price.
            originPriceTV.text = ""
        }
        
        
        // The comparison uses layoutPosition, so with selectedPosition 2 only the third row is
        // drawn as selected.
        if (selectedPosition == index) {
            val showDoc = item.showDoc
            if (!TextUtils.isEmpty(showDoc)) {
                helper.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvTag).text = showDoc
            } else {
                // The tag stays hidden whenever there is no text for it.
                helper.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            }
            
            context.findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            context.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            context.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_select)
            
            
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            // Both branches set both text colors and the background, so a row switching state
            // never keeps a mix of selected and unselected styles.
            context.findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            context.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            context.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_unselect)
        }
    }
}
