/*
 * Draws a static picture widget chosen by widgetInfo.code, with EventBus registration turned off
 * through the base constructor. render picks an image resource, sets it on an inflated layout,
 * captures that layout as a rounded bitmap and sends it with a click intent to AppWidgetManager in
 * one updateAppWidget call.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType

/**
 * 图片类桌面小组件，按组件code显示对应图片
 */
class ImageWidgetRemoteViews2(widgetId: Int, widgetInfo: WidgetInfo) :
    BaseWidgetAdapter(widgetId, widgetInfo, isEventBus = false) {


    /**
     * 组件渲染
     */
    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetOptions: WidgetOptions,
        widgetInfo: WidgetInfo,
    ) {

        // Fallback for any code not listed below; this haoyun2 image differs from the one the
        // Haoyun_22 case uses.
        var defaultImage = R.mipmap.img_widget_creativity_spell_haoyun2_22_1
        // The first matching branch replaces the default, and unmatched codes keep it.
        when (widgetInfo.code) {
            WidgetType.Creativity_Spell_Rich_22.code -> {
                // 创意拼拼-发财
                defaultImage = R.mipmap.img_widget_creativity_spell_rich_22_1
            }
            WidgetType.Creativity_Spell_Taohua_22.code -> {
                // 创意拼拼-桃花运
                defaultImage = R.mipmap.img_widget_creativity_spell_taohua_22_1
            }
            WidgetType.Creativity_Spell_Pingan_22.code -> {
                // 创意拼拼-平安
                defaultImage = R.mipmap.img_widget_creativity_spell_pingan_22_1
            }
            WidgetType.Creativity_Spell_Haoyun_22.code -> {
                // 创意拼拼-好运
                defaultImage = R.mipmap.img_widget_creativity_spell_haoyun_22_1
            }
            WidgetType.Picture_Christmas_Cake_22.code -> {
                // 图片组件-圣诞蛋糕款
                defaultImage = R.mipmap.img_widget_picture_christmas_cake_22
            }
            WidgetType.Picture_Christmas_Atmosphere_22.code -> {
                // 图片组件-圣诞氛围款
                defaultImage = R.mipmap.img_widget_picture_christmas_atmosphere_22
            }
            WidgetType.Picture_Christmas_Tree_22.code -> {
                // 图片组件-圣诞树款
                defaultImage = R.mipmap.img_widget_picture_christmas_tree_22
            }
        }
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22, null)
        // The image is set on a plain inflated View, not on the RemoteViews, so the bitmap capture
        // below carries it.
        view.findViewById<ImageView>(R.id.iv_cover).setImageResource(defaultImage)
        // The same layout backs both the inflated view and the RemoteViews; its iv_cover receives
        // the bitmap and ll_root the click intent.
        appWidgetManager.updateAppWidget(widgetId,
            createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22).also {
                it.setImageViewBitmap(
                    R.id.iv_cover,
                    WidgetHelper.captureRoundedView(view, widgetInfo)
                )
                it.setOnClickPendingIntent(
                    R.id.ll_root,
                    createClickIntent(context, widgetId)
                )
            }
        )
    }
}
