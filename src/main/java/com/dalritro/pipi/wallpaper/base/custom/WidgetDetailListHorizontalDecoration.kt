/*
 * Spaces the items of a horizontal RecyclerView so the first and last items can sit centred on
 * screen while inner items keep a fixed gap. The start and end insets come from the ExecEntity
 * given for each end. getItemOffsets writes the insets into the child's margins.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.DynamicDataReader
import unnamed.ExecEntity

class WidgetDetailListHorizontalDecoration(
    var context: Context,
    startPo: ExecEntity,
    endPo: ExecEntity
) : RecyclerView.ItemDecoration() {
    /**
     * The inset is computed once, on first use, and the screen width read then is kept for the
     * decoration's lifetime.
     */
    private val startDistance by lazy {
        computeDistance(startPo)
    }
    private val endDistance by lazy {
        computeDistance(endPo)
    }
    /**
     * This is applied on both sides of inner items, so two neighbours end up 40dp apart.
     */
    private var spacing = ConvertUtils.dp2px(20f)

    /**
     * The inset is half the screen width minus half the widget width, in integer pixels. For
     * example, on a 1080px screen at 3x density, 305dp (915px) gives 540 - 457 = 83, and 140dp
     * (420px) gives 540 - 210 = 330. The result is negative if the widget is wider than the
     * screen.
     */
    private fun computeDistance(h: ExecEntity): Int {
        return if (h.categoryName == DynamicDataReader.read("") || h.categoryName == DynamicDataReader.read(
                ""
            )
        ) {
            val screenW = ScreenUtils.getScreenWidth()
            val widgetW =
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
            (screenW / 2) - (widgetW / 2)
        } else {
            val screenW = ScreenUtils.getScreenWidth()
            val widgetW =
                context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
            (screenW / 2) - (widgetW / 2)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val pos = parent.getChildAdapterPosition(view)
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        // This throws if the RecyclerView has no adapter.
        val all = parent.adapter!!.itemCount

        // Position 0 is checked first, so a single item gets the start inset on its left and
        // spacing on its right, but no end inset.
        when {
            pos == 0 -> {
                layoutParams.setMargins(
                    startDistance,
                    0,
                    spacing,
                    0
                )
            }
            pos == all - 1 -> {
                layoutParams.setMargins(
                    spacing,
                    0,
                    endDistance,
                    0
                )
            }
            else -> {
                layoutParams.setMargins(
                    spacing,
                    0,
                    spacing,
                    0
                )
            }
        }
        // Spacing is set through margins, and outRect stays empty via super. Reassigning
        // layoutParams requests a new layout.
        view.layoutParams = layoutParams
        super.getItemOffsets(outRect, view, parent, state)
    }

}
