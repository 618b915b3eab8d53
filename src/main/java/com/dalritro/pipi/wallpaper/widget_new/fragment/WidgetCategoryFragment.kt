/*
 * Shows one category of widgets in a six-column grid with pull-to-refresh, sends a tapped widget
 * to the matching detail screen, and reports page-view, click and exposure analytics. Loading runs
 * through loadWidgets, which clears the exposure record and asks the WidgetDataManager for
 * categoryCode's list. The manager answers through showWidgets, which picks out the matching
 * category and passes it to setWidgetList to fill the adapter. The span lookup, the click handler
 * and the exposure listener all read the same adapter.data by position. The public mode and
 * routing fields are read by lazyLoad and by clicks, so callers should set them before the
 * fragment becomes visible.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.fragment_widget_category.*
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.CategoryView
import unnamed.StringDecoder
import unnamed.WidgetDataManager

/**
 * 描述：【新版小部件】分类列表Fragment
 */
class WidgetCategoryFragment : BaseFragment(), CategoryView {
    
    /**
     * Single adapter shared by the grid, the span lookup, the click handler and the exposure
     * listener, so their positions always refer to the same list.
     */
    private val adapter: WidgetCategoryListAdapter by lazy { WidgetCategoryListAdapter() }
    /**
     * Created on first use, which also registers this fragment as the callback, so the first
     * requestWidgetList is already wired to showWidgets.
     */
    private val presenter: WidgetDataManager by lazy { WidgetDataManager().apply { bindWidgetListCallback(this@WidgetCategoryFragment) } }
    
    // 是否是超级小插件模式（预览/详情）
    var superWidgetPreview: Boolean = false
    var superWidgetDetail: Boolean = false
 var categoryCode: String = ""
    var sourcePage: String = ""
    /**
     * Only passed on when superWidgetDetail is set and a super widget is tapped; -1 means no index
     * was supplied.
     */
    var selectedIndex: Int = -1
    
    // 曝光统计监听器
    private val exposureListener = object : ItemExposureOnScrollListener<String>() {
        /**
         * 描述：实现曝光统计
         */
        override fun onItemExposed(position: Int, item: String) {
            // Guards against scroll callbacks that report positions after the list was replaced by
            // a shorter one.
            if (position >= 0 && position < adapter.data.size) {
                val widgetInfo = adapter.data[position]
                
                // 组装 label 参数
                val labelList = mutableListOf<String>()
                // vipStatus 1 and 2 each add one label, and any other value adds none; the label
                // field can add one more, and the labels are joined into a single parameter.
                when (widgetInfo.vipStatus) {
                    1 -> labelList.add(StringDecoder.decode(""))
                    2 -> labelList.add(StringDecoder.decode(""))
                }
                
                when (widgetInfo.label) {
                    StringDecoder.decode("") -> {
                        labelList.add(StringDecoder.decode(""))
                    }
                    StringDecoder.decode("") -> {
                        labelList.add(StringDecoder.decode(""))
                    }
                }
                
                AnalyticsHelper.trackEvent(StringDecoder.decode(""), AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    labelList.joinToString(StringDecoder.decode("")),
                    widgetCode = widgetInfo.widgetCode ?: ""
                ))
            }
        }
        
        override fun getItemCount(): Int = adapter.data.size
        
        // Uses widgetCode as the de-duplication key, with null treated as an empty key; an item
        // whose key equals the decoded constant is reported as not exposable, and an out-of-range
        // position gives (false, null).
        override fun getExposureInfo(position: Int): Pair<Boolean, String?> {
            if (position >= 0 && position < adapter.data.size) {
                val widgetInfo = adapter.data[position]
                val key = widgetInfo.widgetCode ?: ""
                val shouldExpose = key != StringDecoder.decode("")
                return Pair(shouldExpose, key)
            }
            return Pair(false, null)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_widget_category

    override fun initView() {
        super.initView()
        
        // 设置下拉刷新
        srlWidget.setRefreshHeader(ClassicsHeader(requireContext()))
        
        // 设置RecyclerView（6列网格）
        rvWidget.layoutManager = GridLayoutManager(requireContext(), 6).apply {
            // Each row has 6 spans: three 2x2 items (2 each) fill a row, two 4x4 items (3 each)
            // fill a row, and a 4x2 item (4) leaves room for one 2x2 item beside it.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                /**
                 * 描述：根据wide和height返回spanSize
                 * - 桌面岛组件和AirPods组件：spanSize = 3 (占半行)
                 * - 3x6：spanSize = 3 (占半行)
                 * - 2x2、1x2、2x1：spanSize = 2 (占1/3行)
                 * - 4x2：spanSize = 4 (占2/3行)
                 * - 4x4：spanSize = 3 (占半行)
                 * - 其他组件：spanSize = 6 (占整行)
                 */
                override fun getSpanSize(position: Int): Int {
                    // 边界检查：确保position在有效范围内
                    if (position >= adapter.data.size) return 0
                    // Positions past the list or items that are not WidgetInfoBean get span 0.
                    val item = adapter.data[position] as? WidgetInfoBean ?: return 0
                    // 桌面岛组件和AirPods组件
                    if (item.isDesktopIsland || item.isAirpods) {
                        return 3// 占半行（3/6）
                    }
                    // Sizes match only as exact wide/height pairs, so an unlisted size such as 3x3
                    // takes the full row of 6.
                    return when {
                        // 2x2 组件（2宽x2高）
                        item.wide == 2 && item.height == 2 -> 2// 占1/3行（2/6）
                        // 1x2 组件（1宽x2高）
                        item.wide == 1 && item.height == 2 -> 2  // 占1/3行（2/6）
                        // 2x1 组件（2宽x1高）
                        item.wide == 2 && item.height == 1 -> 2  // 占1/3行（2/6）
                        // 4x2 组件（4宽x2高）
                        item.wide == 4 && item.height == 2 -> 4  // 占2/3行（4/6）
                        // 4x4 组件（4宽x4高）
                        item.wide == 4 && item.height == 4 -> 3  // 占半行（3/6）
                        // 3x6 组件（3宽x6高）
                        item.wide == 3 && item.height == 6 -> 3  // 占半行（3/6）
                        // 默认占整行
                        else -> 6
                    }
                }
            }
        }
        rvWidget.adapter = adapter
    }

    /**
     * Loads on its own only in a super-widget mode and when categoryCode equals the decoded
     * constant; otherwise data comes from pull-to-refresh, refreshData or an outside setWidgetList
     * call.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        if (superWidgetPreview || superWidgetDetail) {
            if (categoryCode == StringDecoder.decode("")){
                loadWidgets()
            }
        }
    }
    /**
     * 描述：绑定监听事件
     */
    override fun bindListeners() {
        super.bindListeners()
        
        // 下拉刷新 - 刷新当前分类的数据
        srlWidget.setOnRefreshListener {
            // Reloads the same categoryCode; showWidgets ends the refresh animation when the
            // result arrives.
            loadWidgets()
        }
        
        // The lambda's adapter parameter shadows the field, but both refer to the list that is
        // shown.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position >= adapter.data.size) return@setOnItemClickListener
            val item = adapter.data[position]
            val widgetInfo = item as? WidgetInfoBean ?: return@setOnItemClickListener
            // Widgets whose code equals the decoded constant ignore taps, which matches their
            // exclusion from exposure reporting.
            if (widgetInfo.widgetCode == StringDecoder.decode("")) return@setOnItemClickListener

            // 组装 label 参数
            val labelList = mutableListOf<String>()
            when (widgetInfo.vipStatus) {
                1 -> labelList.add(StringDecoder.decode(""))
                2 -> labelList.add(StringDecoder.decode(""))
            }

            when (widgetInfo.label) {
                StringDecoder.decode("") -> {
                    labelList.add(StringDecoder.decode(""))
                }
                StringDecoder.decode("") -> {
                    labelList.add(StringDecoder.decode(""))
                }
            }

            AnalyticsHelper.trackEvent(StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                labelList.joinToString(StringDecoder.decode("")),
                widgetCode = widgetInfo.widgetCode ?: ""
            ))
            
            // The first matching branch wins, so a widget flagged as a super widget opens the
            // super-widget screen even if it is also flagged as a desktop island or AirPods item.
            // Inside that branch, detail mode takes priority over preview mode.
            if (categoryCode == StringDecoder.decode("") || widgetInfo.isSuperWidget == true) {
                // 超级小插件
                val widgetCode = widgetInfo.widgetCode ?: ""
                if (superWidgetDetail) {
                    // 跳转到详情模式
                    SuperWidgetDetailAct.start(requireContext(), selectedIndex, widgetCode)
                } else if (superWidgetPreview) {
                    // 预览模式
                    SuperWidgetDetailAct.startWithType(requireContext(), widgetCode)
                } else {
                    // 详情模式
                    SuperWidgetDetailAct.startWithLabel(requireContext(), sourcePage, widgetCode)
                }
            } else if (categoryCode == StringDecoder.decode("") || widgetInfo.isDesktopIsland == true) {
                // 桌面岛组件
                val widgetCode = widgetInfo.widgetCode ?: ""
                DesktopIslandMainActivity.startWithExtras(
                    requireContext(), sourcePage, widgetCode
                )
            } else if (categoryCode == StringDecoder.decode("") || widgetInfo.isAirpods == true) {
                // AirPods 组件
                val widgetCode = widgetInfo.widgetCode ?: ""
                AirpodsMainAct.launchWithExtras(requireContext(), sourcePage, widgetCode)
            } else {
                // 普通组件详情
                WidgetDetailAct.startWithBean(requireContext(), sourcePage, widgetInfo)
            }
        }
        
        // 添加滚动监听 - 统计曝光
        rvWidget.addOnScrollListener(exposureListener)
    }

    /**
     * 描述：页面可见时上报统计
     */
    override fun onVisible() {
        super.onVisible()
        // Sends a page-view event on every visibility change, tagged with sourcePage as the
        // origin.
        AnalyticsHelper.trackEvent(StringDecoder.decode(""), AnalyticsHelper.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            actionType = StringDecoder.decode(""),
            fromPage = sourcePage
        ))
        
        // onVisible can run before the view exists, so exposure is re-counted only when the view
        // and the grid are present.
        if (view != null && rvWidget != null) {
            exposureListener.refreshExposureDelayed(rvWidget)
        }
    }

    /**
     * 描述：加载组件列表
     */
    /** Reloads the list (the widget page calls it when a widget was saved). */
    fun refreshData() = loadWidgets()

    /**
     * Clearing the exposure record first lets every item be reported again after the reload.
     */
    private fun loadWidgets() {
        // 刷新列表时重置曝光统计
        exposureListener.clearExposedItems()
        presenter.requestWidgetList(categoryCode)
    }

    /**
     * 描述：组件列表请求结果
     */
    override fun showWidgets(widgetDto: WidgetListDto) {
        // Called on every result, including loads not started by pulling, so the refresh header
        // never stays spinning.
        srlWidget.finishRefresh()
        // The response can hold several categories, and only the first whose code equals
        // categoryCode is used; if none matches or the list is null, an empty list clears the
        // grid.
        val widgetInfoList = widgetDto.widgetInfoList?.find { 
            it.categoryCode == categoryCode 
        }?.widgetList ?: emptyList()
            setWidgetList(widgetInfoList)
        
        // 数据加载完成后重新统计曝光
        exposureListener.refreshExposureDelayed(rvWidget)
    }

    override fun onItemSelected(position: Int) {
        // 不做处理
    }

    /**
     * 描述：设置组件列表
     */
    fun setWidgetList(list: List<WidgetInfoBean>) {
        // 有任意VIP权限时过滤掉指定widgetCode的组件
        val processedList = if (AppConfigManager.hasAnyVip()) {
            // With any VIP active, widgets whose code equals the decoded constant are removed; for
            // example, five widgets with one match show four.
            list.filter { it.widgetCode != StringDecoder.decode("") }
        } else {
            list
        }
        // setList replaces the whole adapter content with a fresh mutable copy, so later changes
        // to the caller's list do not reach the grid.
        adapter.setList(processedList.toMutableList())
    }
}
