/*
 * Renders two XPanel widget types. On each refresh it inflates a plain layout, styles it through
 * XPanelIOSStyleLogic from the parsed config, captures it as a rounded bitmap and pushes that into
 * RemoteViews via AppWidgetManager. render() stores the Context and then refreshes. The EventBus
 * handler refreshes again when a status change matches that type's keys. refreshWidgetView returns
 * early until render has supplied a Context. The color type also gets four button intents, while
 * the Apple Watch dial type applies extra config and sets the clock text colors.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * XPanel 系列桌面组件：根据组件类型渲染视图并更新 RemoteViews。
 */
class XPanelWidgetProvider(widgetId: Int, info: ExecEntity) : BaseWidgetAdapter(widgetId, info) {

    // 使用 XPanelIOSStyleLogic 来处理 UI 逻辑
    private val logic = XPanelIOSStyleLogic()
    /**
     * Set only by render(); refreshes driven by events reuse it, so events that arrive before the
     * first render do nothing.
     */
    private var context: Context? = null

    override fun render(context: Context, widgetManager: AppWidgetManager, widgetEntity: AppWidgetEntity, execEntity: ExecEntity) {
        this.context = context
        refreshWidgetView()
    }

    /**
     * Delivered on the main thread and acts only for the two XPanel codes; one refresh runs per
     * matching entry in event.changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            for (s in event.changes) {
                when (s) {
                    // Any of six StringDecoder keys triggers a refresh, so several matching keys
                    // in one event cause several full redraws.
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") -> refreshWidgetView()
                }
            }
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            for (s in event.changes) {
                // The dial type reacts to only two keys.
                if (s == StringDecoder.decrypt("") || s == StringDecoder.decrypt("")) {
                    refreshWidgetView()
                }
            }
        }
    }

    private fun refreshWidgetView() {
        val ctx = context ?: return
        val inflater = LayoutInflater.from(ctx)

        // Unknown codes fall back to the color layout, but neither branch below builds RemoteViews
        // for them, so no update is sent.
        val layoutId = if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            R.layout.view_widget_xpanel_color_42_1
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            R.layout.view_widget_xpanel_applewatch_22_1
        } else {
            R.layout.view_widget_xpanel_color_42_1
        }

        // Inflated without a parent; here the view is only styled and drawn to a bitmap.
        val view = inflater.inflate(layoutId, null)
        
        // 解析组件配置，没有配置时使用默认配置
        val config = if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            widgetInfo.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.create(widgetInfo.code)
        } else {
            // Every code other than the color type is parsed as XPanelAppleWatchConfig, including
            // codes with no RemoteViews branch below.
            widgetInfo.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        }

        // 使用 XPanelIOSStyleLogic 绘制视图
        logic.bindView(view)
        // All styling happens before the capture below, so the bitmap includes the background,
        // alpha and text color.
        logic.applyWidgetInfo(view, widgetInfo)
        logic.applyBackground(view, config.backgroundColor, widgetInfo)
        logic.applyAlpha(view, config.alpha)
        logic.applyTextColor(view, config.textColor, widgetInfo)
        if (widgetInfo.code == WidgetType.XPanel_Apple_Color_42.code) {
            // 创建桌面组件的 RemoteViews
            val remoteViews = createRemoteViews(ctx,
                R.layout.layout_widget_xpanel_color_42_1
            )

            // 将 View 转为 Bitmap 设置到 RemoteViews 上
            remoteViews.setImageViewBitmap(
                R.id.compose_view,
                WidgetHelper.captureRoundedView(view, widgetInfo)
            )

            // 为各个按钮设置点击事件
            WidgetHelper.setClickIntent(
                remoteViews,
                ctx,
                R.id.click1,
                widgetId,
                WidgetHelper.getComponentIntent()
            )
            WidgetHelper.setClickIntent(
                remoteViews,
                ctx,
                R.id.click2,
                widgetId,
                WidgetHelper.getSettingsIntent()
            )
            // click3 and click4 open shortcut intents for the packages of two AppEnum entries.
            WidgetHelper.setClickIntent(
                remoteViews, ctx, R.id.click3, widgetId, WidgetHelper.getShortcutIntent(
                    AppEnum.WANG_YI_YUN_YIN_YUE.appPackage
                )
            )
            WidgetHelper.setClickIntent(
                remoteViews, ctx, R.id.click4, widgetId, WidgetHelper.getShortcutIntent(
                    AppEnum.DOU_YIN.appPackage
                )
            )

            // 为整个组件添加点击事件
            remoteViews.setOnClickPendingIntent(
                R.id.view_bg,
                createClickIntent(ctx, widgetId)
            )

            // Replaces this widgetId's whole RemoteViews with the new bitmap and intents.
            AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The extra config is applied before the capture, so its changes appear in the bitmap.
            logic.applyConfig(view, config, widgetInfo)

            val remoteViews = createRemoteViews(ctx,
                R.layout.layout_widget_xpanel_applewatch_22_1
            )
            
            remoteViews.setImageViewBitmap(
                R.id.compose_view,
                WidgetHelper.captureRoundedView(view, widgetInfo)
            )

            // Update text colors
            val textColor = if(!config.textColor.disable) config.textColor.color else Color.WHITE
            // When textColor is disabled, all three clock texts use white; otherwise they use the
            // configured color.
            remoteViews.setTextColor(R.id.textClock1, textColor)
            remoteViews.setTextColor(R.id.textClock2, textColor)
            remoteViews.setTextColor(R.id.textClock3, textColor)

            // 为整个组件添加点击事件
            remoteViews.setOnClickPendingIntent(
                R.id.view_bg,
                createClickIntent(ctx, widgetId)
            )
            AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
        }
    }
}
