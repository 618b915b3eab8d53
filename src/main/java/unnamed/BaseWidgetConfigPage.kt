/*
 * Wraps one ExecEntity as a widget configuration page, which subclasses fill in with layout
 * lookup, name and view setup. createView inflates the layout once, using the resource id that
 * findPositionByName returns for repository.code, and caches it in rootView. getWidgetView,
 * getContentView, previewView and fetchWeather all read rootView, so createView must run first.
 * Visibility changes are routed to the onAttach and onDetach hooks. fetchWeather allows only one
 * request at a time and hands the result to onWeatherLoaded.
 */
package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

abstract class BaseWidgetConfigPage(val repository: ExecEntity) :
    WidgetConfigCallback {

    lateinit var rootView: View

    var scene: WidgetProviderScene? = null

    /** The widget being configured (the subclasses' names for [repository]). */
    val entity: ExecEntity
        get() = repository
    val execEntity: ExecEntity
        get() = repository
    val widgetInfo: ExecEntity
        get() = repository
    abstract fun getEditConfigs(): List<EditConfig>
    abstract fun findPositionByName(name: String): Int

    open fun isValidCity(query: String): Boolean {
        return false
    }

    open fun getDefaultSize(): Size {
        return Size(
            1,
            1
        )
    }

    open fun getSupportedSizes(): List<Size> {
        return emptyList() // 默认不支持任何自定义尺寸
    }

    /**
     * 获取小组件内容的子标题
     */
    open fun getSubtitle(): String {
        return ""
    }

    // 供子类覆盖的回调
    open fun onAttach() {
    }

    // 供子类覆盖的回调
    open fun onDetach() {
    }

    /** The widget's view in the detail list shown or hidden: [onAttach] when visible, else [onDetach]. */
    fun onWindowVisibilityChanged(visibility: Int) {
        // Any value other than VISIBLE, such as INVISIBLE or GONE, is treated as a detach.
        if (visibility == View.VISIBLE) onAttach() else onDetach()
    }

    /**
     * 小组件所绑定的数据
     */
    fun bindWidgetInfo(): ExecEntity {
        // Each call overwrites configJson with the widget name and returns the same shared
        // instance, not a copy.
        repository.configJson = getWidgetName()
        return repository
    }

    /**
     * 默认有多少列
     * 如果小组件有更改默认行列，请覆盖这个方法
     * 单位：个
     */
    open fun getDefaultColumns(): Int {
        return 1
    }

    /**
     * 获取小组件的名称
     */
    abstract fun getWidgetName(): String

    open fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        return arrayListOf()
    }

    /**
     * 创建小组件对应的View到config界面
     */
    fun createView(
        context: Context,
        parent: ViewGroup
    ): View {
        // Only the first call inflates; later calls return the cached view even if given a
        // different context or parent.
        if (!this::rootView.isInitialized) {
            // The returned Int is used directly as a layout resource id.
            val vResId = findPositionByName(repository.code)
            val view =
                LayoutInflater.from(context).inflate(vResId, parent, false)
            rootView = view
        }

        return rootView
    }

    /**
     * Throws UninitializedPropertyAccessException if createView has not run yet.
     */
    fun getWidgetView(): View {
        return rootView
    }

    /** The other names the pages and adapters call [createView] and [getWidgetView] by. */
    fun inflateView(context: Context, parent: ViewGroup): View = createView(context, parent)
    fun getContentView(): View = getWidgetView()

    /** The widget's view in the detail page (same as [rootView]). */
    val previewView: View
        get() = rootView

    open fun getWidgetSize(): Size {
        return ScreenMetrics.ratioSize(repository.categoryName)
    }

    /**
     * 初始化View数据
     */
    abstract fun initViews(context: Context)

    open fun onWeatherLoaded(weather: WeatherFetcher.WeatherInfo?) {
    }

    fun fetchWeather(it: LocationBean) {
        // While a request is in flight, later calls return without fetching; the flag is cleared
        // only when the callback runs.
        if (mLoading) return
        val context = rootView.context
        val weatherFetcher = WeatherFetcher(context)
        // 执行数据获取
        mLoading = true
        weatherFetcher.fetchWeather(it, getDefaultColumns()) {
            mLoading = false
            // getOrNull yields null when the result holds no value, so onWeatherLoaded must handle
            // null.
            val info = it.getOrNull()
            onWeatherLoaded(info)
        }
    }

    private var mLoading = false
}
