/*
 * Drives one home screen widget: it draws an offscreen layout to a bitmap, wires tap targets and
 * pushes the result through AppWidgetManager. render stores the context, draws once, then asks
 * WeatherQueryManager for weather data. Each matching weather result and each qualifying
 * status-change event redraws the whole widget from scratch. The stored context and widgetId are
 * shared by every path that redraws.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 超级 Widget 智能紫色组合桌面组件的适配器，
 * 负责 Widget 的渲染、状态监听、天气信息和点击跳转。
 */
class SuperSmartPurpleAdapter(
    widgetId: Int,
    widgetInfo: ExecEntity
) : BaseWidgetAdapter(widgetId, widgetInfo) {

    /**
     * Stays null until render runs, so any redraw requested before then returns without doing
     * anything.
     */
    private var context: Context? = null

    private val weatherWidgetBinder: WeatherWidgetBinder = WeatherWidgetBinder()

    /**
     * The shared query manager may report results for other widgets, so results whose id differs
     * from this widgetId are ignored.
     */
    private val resultCallback = object : WeatherQueryManager.ResultCallback {

        override fun onResult(id: Int, result: WeatherFetcher.WeatherInfo) {
            if (this@SuperSmartPurpleAdapter.widgetId != id) return

            updateWidgetViews()
        }
    }

    /**
     * Rebuilds the complete RemoteViews on every call instead of patching it. The inflated layout
     * is never attached to a window. It is only measured into a bitmap, and then all click targets
     * are set again.
     */
    private fun updateWidgetViews() {
        val context = context ?: return
        val rootLayout =
            LayoutInflater.from(context)
                .inflate(R.layout.view_super_widget_smart_purple_46_1, null)
        // Status is always bound. Weather is bound only when the manager already holds a result
        // for this widget, so the first draw can show status without weather.
        weatherWidgetBinder.bindStatus(rootLayout)
        val info = WeatherQueryManager.instance.getResult(widgetId)
        info?.let {
            weatherWidgetBinder.bindWeather(rootLayout, it)
        }

        // The RemoteViews layout shows the captured offscreen view as a single background image,
        // with the clickable icons placed over it.
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1)
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetHelper.captureViewBitmap(rootLayout, widgetInfo)
        )
        WidgetHelper.setClickIntent(
            remoteViews, context, R.id.ivTaobao, widgetId,
            WidgetHelper.getShortcutIntent(
                AppEnum.TAO_BAO.appPackage
            )
        )
        WidgetHelper.setClickIntent(
            remoteViews, context, R.id.ivWangyiyun, widgetId,
            WidgetHelper.getShortcutIntent(
                AppEnum.WANG_YI_YUN_YIN_YUE.appPackage
            )
        )
        WidgetHelper.setClickIntent(remoteViews, context, R.id.ivTel, widgetId, WidgetHelper.getBrowserIntent())
        WidgetHelper.setClickIntent(
            remoteViews, context, R.id.ivWeibo, widgetId,
            WidgetHelper.getShortcutIntent(
                AppEnum.WEI_BO.appPackage
            )
        )
        WidgetHelper.setClickIntent(
            remoteViews, context, R.id.ivXiaohongshu, widgetId,
            WidgetHelper.getShortcutIntent(
                AppEnum.XIAO_HONG_SHU.appPackage
            )
        )
        WidgetHelper.setClickIntent(remoteViews, context, R.id.ivSms, widgetId, WidgetHelper.getLauncherIntent())
        WidgetHelper.setClickIntent(remoteViews, context, R.id.ivWechat, widgetId, WidgetHelper.getComponentIntent())
        WidgetHelper.setClickIntent(remoteViews, context, R.id.ivAlipay, widgetId, WidgetHelper.getSettingsIntent())
        WidgetHelper.setClickIntent(remoteViews, context, R.id.ivAlbum, widgetId, WidgetHelper.getGalleryIntent())
        WidgetHelper.setClickIntent(
            remoteViews, context, R.id.ivDouyin, widgetId,
            WidgetHelper.getShortcutIntent(AppEnum.DOU_YIN.appPackage)
        )
        // This click passes widgetId + 1000 instead of widgetId, so widget 7 passes 1007, keeping
        // its value apart from the other targets of the same widget.
        WidgetHelper.setClickIntent(
            remoteViews,
            context,
            R.id.includeClockSingleCity,
            widgetId + 1000,
            WidgetHelper.getWidgetIntent()
        )

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // Redraws only when the event's changes contain every one of the seven keys. An event that
        // carries only some of them causes no update.
        if (event.changes.containsAll(
                listOf(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
        ) {
            updateWidgetViews()
        }
    }

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidget: AppWidgetEntity,
        data: ExecEntity
    ) {
        // The context must be stored before the redraw, because updateWidgetViews returns early
        // while it is null. The weather request is sent after the first draw, and its callback
        // triggers a second redraw once data arrives.
        this.context = context
        updateWidgetViews()

        WeatherQueryManager.instance.enqueueRequest(widgetId, null,
            3, resultCallback
        )
    }
}
