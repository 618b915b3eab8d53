/*
 * Shows quick-start app icons in a grid, sizing each cell as a square whose side is the widget
 * height that the helper returns for this widget's type. Each bind pads the cell, loads an icon
 * from the first available source and, when selectMode is on, marks the cell at selectedPosition
 * as selected. The corner radius is radiusUnit times 5, so a radiusUnit of 4 gives 20.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.ExecEntity
import unnamed.StringDecoder
import unnamed.WidgetHelper

class QuickStartGridListAdapter(context: Context, widgetInfo: ExecEntity) :
    BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(R.layout.item_widget_quick_start_grid_list) {
    var radiusUnit = 0
    var hostContext: Context

    var widgetInfo: ExecEntity
    var widgetSize = 0
    var selectMode = false
    var padding = 20
    var selectedPosition = 0

    init {
        this.hostContext = context
        this.widgetInfo = widgetInfo
        // widgetSize is computed once here from the constructor's entity. Reassigning widgetInfo
        // later does not recompute it, even though convert passes the current widgetInfo to the
        // height helper.
        widgetSize = QuickStartWidgetHelper.getWidgetType(widgetInfo)
    }


    /**
     * Sources are tried in order: a non-empty file URL, a stored bitmap, a non-zero resource id,
     * then the installed app icon. If that last lookup returns null, the view keeps whatever image
     * it already had.
     */
    private fun loadIcon(view: ImageView, app: QuickStartAppBean) {
        if (!TextUtils.isEmpty(app.fileUrl)) {
            WidgetHelper.loadImageInto(app.fileUrl, view)
        } else if (app.bitmap != null) {
            view.setImageBitmap(app.bitmap)
        } else if (app.resId != 0) {
            view.setImageResource(app.resId)
        } else {
            val loadIcon: Bitmap? = WidgetHelper.loadAppIcon(context, app)
            if (loadIcon != null) {
                view.setImageBitmap(loadIcon)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, bean: QuickStartAppBean) {
        val widgetHeight = QuickStartWidgetHelper.getWidgetHeight(hostContext, widgetInfo, widgetSize)
        val layoutParams = holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams
            ?: throw NullPointerException(StringDecoder.decrypt(""))
        val layoutParams2 = layoutParams as RelativeLayout.LayoutParams
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView)
            .setPadding(padding, padding, padding, padding)
        // Width and height both take the widget height, which keeps every cell square, and the
        // padding value is applied to all four sides.
        layoutParams2.height = widgetHeight
        layoutParams2.width = widgetHeight
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).setLayoutParams(layoutParams2)
        loadIcon(holder.itemView.findViewById(R.id.imgIcon), bean)
        if (selectMode) {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(holder.layoutPosition == selectedPosition)
        } else {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(false)
        }
        holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setRadius(radiusUnit * 5)
    }

}
