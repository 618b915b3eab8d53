/*
 * Binds each CustomizeQuickBean of the app-choosing list to a row: icon and name, a background
 * color chosen by the selected flag, and a letter header shown only on the first entry of its
 * group. The adapter only reads the beans; which one is selected and which ones start a group are
 * set by whatever fills its data.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class CustomizeQuickAppChooseAdapter :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_customize_quick_choose_app_list) {
    override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {
        holder.itemView.findViewById<ImageView>(R.id.chooseAppListIcon).setImageDrawable(item.appIcon)
        holder.itemView.findViewById<TextView>(R.id.chooseAppListName).text = item.appName
        if (item.beenSelected) {
            // 已选中
            holder.itemView.findViewById<ConstraintLayout>(R.id.chooseAppListLayout)
                .setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")))
        } else {
            // 未选中
            holder.itemView.findViewById<ConstraintLayout>(R.id.chooseAppListLayout)
                .setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")))
        }
        // Both branches set visibility and text, so a recycled row never shows a header left over
        // from an earlier item.
        if (item.firstPingYin) {
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).text = item.pingYin
        } else {
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).text = ""
        }
    }
}
