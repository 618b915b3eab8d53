/*
 * Shows widget config pages in a list, one card per BaseWidgetConfigPage. The item view type is
 * the layout resource picked from the entity's category name, and the holder is created from that
 * view type. convert fixes the card's margins, has the page build and initialise its widget view,
 * and moves that view into the WidgetScaleLayout container. It then forwards the container's
 * window visibility callback to the page. The first and last cards get an outer margin of half the
 * leftover screen width, and every other side gets the fixed 20dp gap.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.BaseWidgetConfigPage
import unnamed.StringDecoder

/** **************************************************
 * 组件详情列表适配器
 * *************************************************
 */
class WidgetDetailListAdapter :
    BaseQuickAdapter<BaseWidgetConfigPage, BaseViewHolder>(0) {


    /**
     * 根据 item 所在位置设置不同Margin，首尾两个让出居中所需的边距
     */
    private fun setItemMargins(helper: BaseViewHolder, itemView: CardView, item: BaseWidgetConfigPage) {
        // If the card's layout params carry no margins, the method returns and the card keeps its
        // current layout.
        val param: ViewGroup.MarginLayoutParams =
                itemView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // With a single item, position 0 takes the first branch only, so that card gets the wide
        // left margin and a 20dp right margin.
        when (helper.layoutPosition) {
            // 第一个
            0 -> {
                // The wide left margin lets the first card sit at the screen's centre when the
                // list is scrolled to the start.
                param.setMargins(
                        getItemWidth(item),
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                        0
                )
            }
            // 最后一个
            data.size - 1 -> {
                // The wide right margin does the same for the last card when the list is scrolled
                // to the end.
                param.setMargins(
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                        0,
                        getItemWidth(item),
                        0
                )
            }
            // 中间的
            else -> {
                // Middle cards get 20dp on both sides, so neighbouring cards are 40dp apart.
                param.setMargins(
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                        0
                )
            }
        }
        // The params are assigned back so the view requests a new layout with the changed margins.
        itemView.layoutParams = param
    }

    /**
     * Half the screen width left after subtracting a dimension chosen by category, for example
     * (1080 - 390) / 2 = 345 px.
     */
    private fun getItemWidth(item: BaseWidgetConfigPage): Int {
        // Branches are tried in order, and the first category name that matches wins.
        return when (item.entity.categoryName) {
            StringDecoder.decode("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_274)) / 2
            }
            StringDecoder.decode("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_276)) / 2
            }
            else -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_130)) / 2
            }
        }
    }

    /**
     * The view type is a layout resource id, so the holder is built straight from it.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(parent, viewType)
    }

    /**
     * The layout id is the view type, so items whose categories map to the same layout share
     * recycled holders.
     */
    override fun getDefItemViewType(position: Int): Int {
        return when (data[position].entity.categoryName) {
            StringDecoder.decode("") -> {
                R.layout.item_widget_detail_list_42
            }
            StringDecoder.decode("") -> {
                R.layout.item_widget_detail_list_44
            }
            else -> {
                // Any category that matches neither comparison uses the 22 layout.
                R.layout.item_widget_detail_list_22
            }
        }
    }


    /**
     * Rebinding a recycled holder replaces whatever widget view the container held before.
     */
    override fun convert(holder: BaseViewHolder, item: BaseWidgetConfigPage) {
        val itemView =
                holder.itemView.findViewById<CardView>(R.id.cdRootView)
        // Margins are set on every bind because the holder's position can change when it is
        // reused.
        setItemMargins(holder, itemView, item)
        val wscaleLayout =
                holder.itemView.findViewById<WidgetScaleLayout>(dev.utils.R.id.container)
        // The page first creates its view against the container, then initialises it, and only
        // after that is the view read.
        item.createView(context, wscaleLayout)
        item.initViews(context)
        val view = item.getWidgetView()
        wscaleLayout.setCategory(item.entity.categoryName)
        // The container is cleared first so it never holds more than the current item's view.
        wscaleLayout.removeAllViews()
        // 先从原父布局中移除，避免重复添加
        if (view.parent is ViewGroup) {
            (view.parent as ViewGroup).removeAllViews()
        }
        // The widget view must have no parent here, which the detach above ensures.
        wscaleLayout.addView(view)
        // The listener is replaced on each bind, so only the item bound last receives the measured
        // size.
        wscaleLayout.onWindowVisibilityChangedListener = (object :
            WidgetScaleLayout.OnWindowVisibilityChangedListener {
            override fun onWindowVisibilityChanged(meaSize: Int) {
                item.onWindowVisibilityChanged(meaSize)
            }
        })
    }
}
