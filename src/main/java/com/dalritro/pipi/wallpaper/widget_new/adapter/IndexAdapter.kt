/*
 * Builds a horizontal row of dot indicators, one per index from 0 to count minus 1, drawing the
 * dot at selectedIndex black and the rest gray. create sets the layout manager, attaches the
 * adapter and fills it, so afterward callers only call selectIndex to move the highlight.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IndexAdapter private constructor() : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {

    companion object {
        /**
         * For a count of 3 the list is [0, 1, 2]; a count of zero or less yields an empty list and
         * no dots.
         */
        fun create(context: Context, view: RecyclerView, count: Int): IndexAdapter {
            val data = mutableListOf<Int>()
            for (i in 0 until count) {
                data.add(i)
            }
            view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val retIndexAdapter = IndexAdapter()
            view.adapter = retIndexAdapter
            retIndexAdapter.setList(data)
            return retIndexAdapter
        }
    }

    var selectedIndex = 0

    override fun convert(holder: BaseViewHolder, item: Int) {
        updateIndicator(holder, item)
    }

    private fun updateIndicator(holder: BaseViewHolder, i: Int) {
        holder.itemView.findViewById<ImageView>(R.id.imgIndex)
            .setImageResource(
                if (selectedIndex == holder.layoutPosition) {
                    R.drawable.bg_circle_black
                } else {
                    R.drawable.bg_circle_gray
                }
            )
    }

    fun selectIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

}
