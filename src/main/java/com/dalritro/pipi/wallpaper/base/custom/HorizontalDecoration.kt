package com.dalritro.pipi.wallpaper.base.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a horizontal gallery list: the first and the last item get a margin that lets them stop in the middle
 * of the list; the others are [space] pixels apart.
 */
class HorizontalDecoration(private val space: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        val itemWidth = view.layoutParams?.width?.takeIf { it > 0 } ?: view.measuredWidth
        val edge = if (itemWidth in 1 until parent.width) (parent.width - itemWidth) / 2 else space
        outRect.left = if (position == 0) edge else space / 2
        outRect.right = if (position == count - 1) edge else space / 2
    }
}
