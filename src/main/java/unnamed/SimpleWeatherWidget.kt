/*
 * Renders the simple weather widget in two sizes by inflating an ordinary view, filling it with
 * weather data, capturing it as a rounded bitmap and placing that bitmap in RemoteViews. render
 * caches the context and draws at once with whatever result WeatherQueryManager already holds for
 * this widget id. It then enqueues a fresh request, and queryCallback redraws when a result for
 * the same id arrives. updateWidget is the one drawing path for both cases and parses the config
 * again on each call.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic

/**
 * Simple WeatherWidget Display Logic
 */
class SimpleWeatherWidget(widgetId: Int, info: ExecEntity) : BaseWidgetAdapter(widgetId, info, false) {

    private val weatherLogic = XPanelSimpleWeatherLogic()

    /**
     * Null until render runs; updateWidget returns without drawing while it is null, so a callback
     * that arrives before the first render has no effect.
     */
    private var context: Context? = null //缓存上下文数据


    /**
     * 渲染逻辑
     */
    override fun render(context: Context, appWidgetManager: AppWidgetManager, outcomeEntity: AppWidgetEntity, widgetInfo: ExecEntity) {
        this.context = context

        //实现 UI 数据渲染
        updateWidget()

        //添加到请求队列获取天气数据
        val config = this.widgetInfo.parseConfig(XPanelSimpleWeatherConfig::class.java)
            ?: XPanelSimpleWeatherConfig.createDefault(this.widgetInfo.code)

        // The location and day count come from the config's custom area; when parsing fails, the
        // default config for this widget code is used.
        WeatherQueryManager.instance.enqueueRequest(widgetId, config.customArea.locationBean,config.customArea.dailyNum,queryCallback)
    }

    private val queryCallback = object : WeatherQueryManager.ResultCallback{
        override fun onResult(i: Int, request: WeatherFetcher.WeatherInfo) {
            // Results for other widget ids are ignored.
            if (this@SimpleWeatherWidget.widgetId != i) return
            updateWidget()
        }
    }

    private fun updateWidget() {
        val context = context ?: return
        val inflater = LayoutInflater.from(context)
        // The 42 code selects the 42 layout; every other code falls back to the 22 layout, both
        // here and for the RemoteViews layout below.
        val layoutRes =if (widgetInfo.code == WidgetType.XPanel_Simple_Weather_42.code){
            R.layout.view_widget_simple_weather_42_1
        }else{
            R.layout.view_widget_simple_weather_22_1
        }
        val view: View = inflater.inflate(layoutRes, null)
        val config = widgetInfo.parseConfig(XPanelSimpleWeatherConfig::class.java)
            ?: XPanelSimpleWeatherConfig.createDefault(widgetInfo.code)

        // Text views are collected from the newly inflated view before the color, background and
        // weather binding calls use them.
        weatherLogic.collectTextViews(view)

        //设置文字颜色
        weatherLogic.updateTextColor(config.textColor, widgetInfo)

        //设置背景颜色
        weatherLogic.updateBackgroundColor(view, config.backgroundColor, widgetInfo)
        weatherLogic.setImageLevel(view, config.alpha)

        //获取天气数据
        val request = WeatherQueryManager.instance.getResult(widgetId)
        //绑定天气数据
        weatherLogic.bindWeather(view, widgetInfo, request)

        val remoteViews = createRemoteViews(context,if (widgetInfo.code == WidgetType.XPanel_Simple_Weather_42.code){
            R.layout.layout_widget_simple_weather_42_1
        }else{
            R.layout.layout_widget_simple_weather_22_1
        })

        //图片
        val bitmap = WidgetHelper.captureRoundedView(view, widgetInfo)
        remoteViews.setImageViewBitmap(R.id.imageView, bitmap)

        // A disabled text color falls back to white; the three clock text views are colored
        // directly on the RemoteViews rather than through the captured bitmap.
        val color = if (config.textColor.disable) Color.WHITE else config.textColor.color
        remoteViews.setTextColor(R.id.textClock1,color)
        remoteViews.setTextColor(R.id.textClock2,color)
        remoteViews.setTextColor(R.id.textClock3,color)

        //设置点击事件
        val pendingIntent = createClickIntent(context, widgetId)
        remoteViews.setOnClickPendingIntent(R.id.parent_group, pendingIntent)

        // Each call replaces the widget's whole view with a complete new RemoteViews.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

}
