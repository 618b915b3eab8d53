/*
 * Shows age strings in item_gender_list rows and keeps one row highlighted. Moving the selection
 * hides the old row's check icon, restores its background, then styles the new row.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

//年龄适配器
class AgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_gender_list) {
    /**
     * Starts at 0, so the first setCheckedPosition call resets row 0 before it highlights the new
     * row.
     */
    private var selectedPosition: Int = 0

    // 取消上一个选中项，高亮新的选中项
    @SuppressLint("UseCompatLoadingForDrawables")
    fun setCheckedPosition(position: Int) {
        // Each lookup is nullable, and a null result just skips that style change for the row.
        val lastCheckedImage = getViewByPosition(selectedPosition, R.id.item_gender_checked_imag)
        lastCheckedImage?.visibility = View.GONE
        getViewByPosition(selectedPosition, R.id.item_layout)?.background =
            context.getDrawable(R.drawable.bg_f8f9fa_c16)
        val checkedImage = getViewByPosition(position, R.id.item_gender_checked_imag)
        checkedImage?.visibility = View.VISIBLE
        getViewByPosition(position, R.id.item_layout)?.background =
            context.getDrawable(R.drawable.bg_1afae14d_c16)
        // Stored last so the next call knows which row to reset. For example, going from 0 to 3
        // resets row 0, highlights row 3, then remembers 3.
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        // Only the text is bound here; the highlight state comes solely from setCheckedPosition.
        holder.itemView.findViewById<TextView>(R.id.age).text = item
    }
}
