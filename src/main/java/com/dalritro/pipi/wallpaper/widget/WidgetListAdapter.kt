/*
 * Shows each widget entry as a list row with its name and cover image, and handles the row's add
 * button. A tap sends analytics events first. If a slot position is set, the widget is added
 * straight into that slot and callback is notified. Otherwise the adapter either asks the system
 * to pin the widget or shows a setup tutorial, depending on OS version and ROM. The constructor
 * fields are mutable vars read inside the click lambda, so changing them after binding changes
 * what taps on rows already on screen do.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.RomUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

import unnamed.AdapterExtension
import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.DialogHelper
import unnamed.StringDecoder
import unnamed.WidgetManager2

/**
 * A position of -1 means there is no target slot; any other value sends taps to addWidgetWithId.
 * theme and widgetInfo only shape the analytics parameters and decide which extra events are sent.
 */
class WidgetListAdapter(
    var position: Int = -1,
    var callback: Callback3<Int>? = null,
    var theme: ThemeBean? = null,
    var widgetInfo: WidgetInfoBean? = null
) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list),
    AdapterExtension {
    override fun convert(holder: BaseViewHolder, item: WidgetBean) {
        // A null name falls back to a decoded string rather than leaving the text unset.
        holder.itemView.findViewById<TextView>(R.id.tvWidgetName).text = item.name ?: StringDecoder.decrypt("")
        // When coverUrl is null, no Glide load is started for this row.
        item.coverUrl?.let {
            Glide.with(context)
                .load(it)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }

        // The listener is set again on every bind, so it always acts on the item now bound to this
        // row.
        holder.itemView.findViewById<TextView>(R.id.tvAddWidget).setOnClickListener {
            // This event is sent on every tap; its detail is the theme id, or an empty string when
            // there is no theme.
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    detail = theme?.id?.toString() ?: ""
                )
            )
            // Sent only when the adapter has neither theme nor widgetInfo; detail is the grid size
            // as columns*rows, e.g. colNum 4 and rowNum 2 give "4*2".
            if (theme == null && widgetInfo == null) {
                AnalyticsHelper.track2(
                    StringDecoder.decrypt(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        detail = item.colNum.toString() + "*" + item.rowNum,
                        code = item.code ?: ""
                    )
                )
            }
            // With a slot position, the widget is placed through WidgetManager2 and callback gets
            // 300; the pin and tutorial paths are not reached.
            if (position != -1) {
                WidgetManager2.addWidgetWithId(context, position, item)
                callback?.call(300)
            } else {
                // extra joins the code of each sub widget, using "" for a null code; a null
                // subWidgets list gives "".
                widgetInfo?.let {
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            extra = it.subWidgets?.joinToString(StringDecoder.decrypt("")) { sub ->
                                sub.widgetCode ?: ""
                            } ?: "",
                            detail = item.code ?: "",
                            code = it.widgetCode ?: ""
                        )
                    )
                }
                // Reached whenever position is -1, whether or not widgetInfo is set.
                addWidget(item)
            }
        }
    }

    /**桌面小部件的添加*/
    private fun requestPinWidget(bean: WidgetBean) {
        WidgetManager2.requestPinWidget(context, bean, callback)
    }

    /**
     * Pin requests need API 26 (O) or higher; below that every device gets the tutorial.
     */
    private fun addWidget(bean: WidgetBean) {
        // Pinning is requested only on Huawei, Oppo and one further ROM; everything else gets the tutorial
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decrypt("") == RomUtils.getRomInfo().name) {
                requestPinWidget(bean)
            } else {
                showTutorialDialog()
            }
        } else {
            showTutorialDialog()
        }
    }

    private fun showTutorialDialog() {
        DialogHelper.DialogBuilder(context)
            .setDialog(ThemeSetupTutorialDialog(context))
            .show()
    }
}
