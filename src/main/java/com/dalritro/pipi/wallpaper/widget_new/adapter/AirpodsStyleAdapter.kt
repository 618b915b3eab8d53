/*
 * Shows AirPods widget styles as cover images in a list, marking one row as selected and showing a
 * "used" label on the row whose widget code matches the code set by the caller. Each setter stores
 * its value and rebinds every row, and getSelectedItem returns the item at the stored selection.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.AirpodsWidgetInfo

class AirpodsStyleAdapter : BaseQuickAdapter<AirpodsWidgetInfo, BaseViewHolder>(R.layout.item_airpods_style) {

    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: AirpodsWidgetInfo) {
        val style = item.style
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).setImageResource(style.resId)
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover)
            .setSelected(selectedPosition == holder.layoutPosition)

        // The empty check keeps items whose widget code is empty from being marked as used while
        // no code has been set.
        val usedVisible = usedWidgetCode.isNotEmpty() && usedWidgetCode == item.widgetInfo.widgetCode
        holder.itemView.findViewById<TextView>(R.id.tvUsed).setVisibility(if (usedVisible) View.VISIBLE else View.GONE)
    }

    fun setSelectedPosition(value: Int) {
        selectedPosition = value
        notifyDataSetChanged()
    }

    private var usedWidgetCode = ""

    fun setUsedWidgetCode(value: String) {
        usedWidgetCode = value
        notifyDataSetChanged()
    }

    fun getSelectedItem(): AirpodsWidgetInfo? {
        return if (data.isEmpty()) null else data[selectedPosition]
    }
}
