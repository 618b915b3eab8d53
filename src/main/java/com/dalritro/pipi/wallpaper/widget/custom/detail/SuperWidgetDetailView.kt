/*
 * Abstract full-screen FrameLayout for widget detail screens: the constructor fills it through the
 * subclass's inflateContent, and addLayout stacks inflated layouts. requestWeather forwards
 * successful WeatherFetcher results to the overridable onWeatherFetched.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.CalendarUtils

/**
 * 超级桌面组件基类
 */
abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {
    /**
     * Declared before init, so it is already set when inflateContent runs from the constructor.
     */
    val helper = CalendarUtils()

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        initContent()
    }

    /**
     * 初始化内容布局
     */
    private fun initContent() {
        // Runs inside the base constructor, before subclass property initializers, so overrides
        // cannot rely on their own fields.
        inflateContent()
    }

    /**
     * 绑定布局，由子类实现
     */
    abstract fun inflateContent()

    /**
     * 动态添加子布局到根容器
     * @param layoutId 子布局资源 ID
     */
    fun addLayout(layoutId: Int) {
        // Passing this with attachToRoot false applies the layout root's FrameLayout params;
        // addView then appends the child, so later layouts draw on top.
        val child = LayoutInflater.from(context).inflate(layoutId, this, false)
        addView(child)
    }

    /**
     * 处理天气数据
     * @param weatherInfo 天气的实体类
     */
    open fun onWeatherFetched(weatherInfo: WeatherFetcher.WeatherInfo) {}

    fun requestWeather(mLocationInfo: LocationBean) {
        // Failed results are dropped: getOrNull yields null, so onWeatherFetched is skipped.
        WeatherFetcher(context).fetchWeather(
            mLocationInfo,
            getSpanCount()
        ) { result ->
            //天气回调
            result.getOrNull()?.let { weatherInfo ->
                onWeatherFetched(weatherInfo)
            }
        }
    }

    /**
     * 请求天气时传给 WeatherFetcher 的数量
     */
    open fun getSpanCount(): Int {
        return 4
    }

    /** The synthetic-view cache the detail views override: finds a child by id. */
    open fun findCachedView(id: Int): View? = findViewById(id)

    /** Clears the synthetic-view cache. */
    open fun clearCachedViews() {}
}
