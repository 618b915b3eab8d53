/*
 * Binds VIP product rows to the item_vip_list_nature layout and styles the row at
 * selectedPosition, which is inherited from BaseVipProductAdapter, as selected. Only items whose
 * type is 0 are bound.
 */
package com.dalritro.pipi.wallpaper.nature

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {


    override fun convert(helper: BaseViewHolder, item: VipProductBean) {
        // Rows of any other type get no binding at all, so a recycled view keeps the previous
        // row's text and styling.
        if (item.type == 0) {
            bindItemView(helper, item)
        }
    }


    private fun bindItemView(viewHolder: BaseViewHolder, data: VipProductBean) {
        val itemView = viewHolder.itemView
        // layoutPosition is the value compared with selectedPosition below.
        val position = viewHolder.layoutPosition
        viewHolder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = "${data.showGoodsName}"
        viewHolder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = "${data.showAmount}"
        // The discount line is hidden when showDayAmountStr is null or empty.
        viewHolder.itemView.findViewById<TextView>(R.id.tvDiscountDes).visibility = if (!TextUtils.isEmpty(data.showDayAmountStr)) View.VISIBLE else View.GONE
        viewHolder.itemView.findViewById<TextView>(R.id.tvDiscountDes).text = "${data.showDayAmountStr}"
        // Resetting the tag first keeps recycled views from showing it on the wrong row.
        itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
        //item选择状态
        if (selectedPosition == position) {
            // The tag shows only when the first row is the selected one. With selectedPosition 0,
            // row 0 gets the tag. With selectedPosition 2, row 2 gets the selected backgrounds but
            // no tag.
            if (selectedPosition == 0) {
                itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
            }
            itemView.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)
            itemView.findViewById<TextView>(R.id.tvDiscountDes).setBackgroundResource(R.drawable.bg_item_vip_product_select_ext_nature)
        } else {
            // Both the root and the discount backgrounds are reset here, so unselected recycled
            // rows lose the selected style.
            itemView.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)

            itemView.findViewById<TextView>(R.id.tvDiscountDes).setBackgroundResource(R.drawable.bg_item_vip_product_unselect_ext_nature)
        }
    }
}
