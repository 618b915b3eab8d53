/*
 * Binds each CategoryBean to a one-TextView grid cell. The cell at selectedPosition gets the
 * button background, button text color and bold text; every other cell gets the plain background,
 * black text and normal weight.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

class Adapter(list: ArrayList<CategoryBean>) : BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_home_category_pop_list, list) {

    /**
     * 选中的标签的索引
     */
    var selectedPosition = -1

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, bean: CategoryBean) {

        holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).text = bean.name
        // Both branches set all three properties because a recycled holder still carries the
        // previous row's style.
        if (holder.layoutPosition == selectedPosition)
        {
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).background = context.getDrawable(R.drawable.bg_common_button_c15)
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).setTextColor(context.resources.getColor(R.color.text_color_common_button))
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).background = context.getDrawable(R.drawable.bg_fafafa_c15)
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).setTextColor(context.resources.getColor(R.color.textBlack))
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

    }
}
