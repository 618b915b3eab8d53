package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.ExecEntity
import unnamed.ExecItem

/**
 * A widget as the server lists it: code, name, pictures, size in cells ([wide] x [height]), VIP status
 * (0 free, 1 VIP, 2 free after an ad) and, for a "super" widget, the widgets it is made of.
 */
@Keep
data class WidgetInfoBean(
    var widgetCode: String? = null,
    var widgetName: String? = null,
    var categoryCode: String? = null,
    var widgetThumbUrl: String? = null,
    var widgetBackgroundUrl: String? = null,
    var vipStatus: Int = 0,
    var label: String? = null,
    var wide: Int = 2,
    var height: Int = 2,
    var isSuperWidget: Boolean? = false,
    var isDesktopIsland: Boolean = false,
    var isAirpods: Boolean = false,
    var subWidgets: List<WidgetInfoBean>? = null,
) : MultiItemEntity, ExecItem {
    override fun getExecId(): String = widgetCode ?: ""

    override fun getExecVipFeatures(): Int = vipStatus


    override var itemType: Int = 0

    /** The database row for this widget before it is saved: code, name, size category ("42" for 4x2) and VIP status. */
    fun toMyAppWidgetPo(): ExecEntity = ExecEntity(
        code = widgetCode ?: "",
        name = widgetName ?: "",
        category = "$wide$height",
        vipStatus = vipStatus,
    )

    /** This widget as an entry of a widget list (WidgetListAdapter): code, name, cover picture and size. */
    fun toWidgetBean(): WidgetBean = WidgetBean().also {
        it.code = widgetCode
        it.name = widgetName
        it.coverUrl = widgetThumbUrl
        it.colNum = wide
        it.rowNum = height
    }
}
