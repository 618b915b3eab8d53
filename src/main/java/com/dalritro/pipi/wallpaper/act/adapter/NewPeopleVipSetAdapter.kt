/*
 * Binds one row per step of a progress track. A row whose 1-based position is within
 * completedCount gets the completed circle with no text. Later rows get the uncompleted circle
 * numbered by position. Only the row position sets the look, not the item value.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class NewPeopleVipSetAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list) {

    /**
     * Rows read this only when bound, so a change shows only on rows bound afterwards; 0 leaves
     * every row uncompleted.
     */
    var completedCount = 0

    override fun convert(helper: BaseViewHolder, item: Any) {
        // A non-Number item throws ClassCastException here.
        bindItem(helper, (item as Number).toInt())
    }

    fun bindItem(helper: BaseViewHolder, item: Int) {
        val position = helper.layoutPosition
        val tvProgress = helper.itemView.findViewById<TextView>(R.id.tvProgress)
        val vLine = helper.itemView.findViewById<View>(R.id.vLine)
        // The first row never shows the connector line.
        vLine.visibility = if (position == 0) View.GONE else View.VISIBLE

        // Example: with completedCount 2, positions 0 and 1 are complete; position 2 gives 3 > 2
        // and shows "3".
        if (position + 1 > completedCount) {
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            tvProgress.text = (position + 1).toString()
            vLine.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")))
        } else {
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_completed)
            tvProgress.text = ""
            vLine.setBackgroundColor(Color.parseColor(StringDecoder.decrypt("")))
        }
    }
}
