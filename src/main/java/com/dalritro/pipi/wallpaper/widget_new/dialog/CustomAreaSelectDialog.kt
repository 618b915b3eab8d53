/*
 * A bottom popup for picking a location, either from a three-column grid of hot areas or by typing
 * a query that filters a full area list. onCreate sets up both RecyclerViews, parses both lists
 * from JSON assets with Gson and starts in hot mode. Each text change goes to filterAreas, which
 * shows the hot group for an empty query and the search group otherwise. Tapping any row turns it
 * into a LocationBean, hands it to the listener and dismisses. Dismissing clears the query and
 * results, and analytics events are sent on show, on touching the search box and on hot picks.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText

import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * 描述 桌面小组件地址选择弹框
 */
@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(
    context: Context,
    private val listener: LocationPickListener,
) : BaseBottomPopupView(context) {
    /**
     * 位置回调
     */
    fun interface LocationPickListener {
        /**
         * Called once per tapped row, before the popup is dismissed.
         */
        fun onLocationPicked(result: LocationBean)
    }

    /**
     * 热门区域列表类型
     */
    private class HotAreaListType : TypeToken<List<LocationSelectBean>>()
    /**
     * 搜索区域列表类型
     */
    private class SearchAreaListType : TypeToken<List<LocationSelectBean>>()

    /**
     * 描述 热门区域适配器
     */
    class HotAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(
        R.layout.item_widget_area_select_hot
    ) {
        /**
         * The row's root view must be a TextView; otherwise the as? cast yields null and the row
         * shows no text.
         */
        override fun convert(helper: BaseViewHolder, item: LocationSelectBean) {
            (helper.itemView as? TextView)?.apply {
                text = item.districtCn
            }
        }
    }

    /**
     * 描述 搜索区域适配器
     */
    class SearchAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(
        R.layout.item_widget_area_select_search
    ) {
        override fun convert(helper: BaseViewHolder, item: LocationSelectBean) {
            (helper.itemView as? TextView)?.apply {
                // Search rows show searchCn, the same field filterAreas matches against, so each
                // visible row contains the typed query.
                text = item.searchCn
            }
        }
    }

    /**
     * 当前位置
     */
    private var currentLocation: LocationBean? = null
    /**
     * 所有区域列表（用于搜索）
     */
    private val allAreas = mutableListOf<LocationSelectBean>()
    /**
     * 热门区域适配器（网格布局）
     */
    private val hotAdapter = HotAreaAdapter()
    /**
     * 搜索区域适配器（列表布局）
     */
    private val searchAdapter = SearchAreaAdapter()
    /**
     * 弹框布局
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_widget_area_select
    /**
     * 描述 当对话框创建时调用
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvHot).apply {
            // Three columns, so for example nine hot areas lay out as three rows.
            layoutManager = GridLayoutManager(context, 3)
            adapter = hotAdapter
        }
        findViewById<RecyclerView>(R.id.rvSearch).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = searchAdapter
        }
        // 取消按钮监听
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        // 搜索输入框监听
        findViewById<CustomEditText>(R.id.etSearch).apply {
            setOnTextChangeListener(object : CustomEditText.TextChangeListener {
                override fun onTextChanged2(text: String) {
                    // Runs on every text change, so clearing the box returns straight to hot mode.
                    filterAreas(text)
                }
            })
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Fires on every touch-down; returning false lets the edit text still handle
                    // the touch, so it can take focus as usual.
                    trackSelectionEvent(StringDecoder.decode(""))
                }
                false
            }
        }
        // 热门区域点击监听
        hotAdapter.setOnItemClickListener { _, _, position ->
            val item = hotAdapter.data[position]
            // Hot picks pass source id 2 and search picks pass 3, so toLocationBean can tell the
            // two paths apart. The listener runs before dismiss, and the tracking call after it
            // still has the captured item's districtCn.
            selectLocation(item, 2)
            dismiss()
            trackSelectionEvent(StringDecoder.decode(""), rcmdWgtArea = item.districtCn)
        }
        // 搜索结果点击监听
        searchAdapter.setOnItemClickListener { _, _, position ->
            val item = searchAdapter.data[position]
            // Search picks call the listener and dismiss but send no tracking event.
            selectLocation(item, 3)
            dismiss()
        }
        // The hot list is shown at once, while the search list is kept only in allAreas until a
        // query arrives.
        loadHotAreas()
        loadSearchAreas()
        // Starting in hot mode also shows the current-location row if updateCurrentLocation was
        // called before creation.
        toggleSearchMode(false)
    }
    /**
     * 描述 当对话框显示时调用
     */
    override fun onShow() {
        super.onShow()
        // Sent on every show, not only on the first creation.
        trackSelectionEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * 描述 当对话框隐藏时调用
     */
    override fun onDismiss() {
        super.onDismiss()
        // Switches back to hot mode and empties the results, then clears the box so the next show
        // starts without a query.
        filterAreas("")
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    /**
     * 更新当前位置
     */
    fun updateCurrentLocation(location: LocationBean) {
        // Always stored; while hidden it takes effect on the next toggleSearchMode(false), while
        // showing it forces hot mode now so the row updates at once.
        currentLocation = location
        if (isShow) {
            toggleSearchMode(false)
        }
    }
    /**
     * 切换搜索模式
     */
    private fun toggleSearchMode(enable: Boolean) {
        if (enable) {
            findViewById<Group>(R.id.gpHot).visibility = View.GONE
            findViewById<Group>(R.id.gpSearch).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.gpHot).visibility = View.VISIBLE
            findViewById<Group>(R.id.gpSearch).visibility = View.GONE
            
            // The row is hidden when no location is known; its text is only written when one
            // exists.
            findViewById<ConstraintLayout>(R.id.cl1).visibility =
                if (currentLocation != null) View.VISIBLE else View.GONE
            currentLocation?.let {
                findViewById<TextView>(R.id.tvCurrent).text =
                    StringDecoder.decode("") + it.cityAndDistrict()
            }
        }
    }

    /**
     * 描述 记录选择事件
     */
    private fun trackSelectionEvent(
        clickArea: String,
        targetArea: String = StringDecoder.decode(""),
        rcmdWgtArea: String = ""
    ) {
        // The pending unlock may be null and the weak reference may have lost its activity; each
        // value then falls back to its default.
        val weakAct = WidgetDetailAct.getPendingUnlock()?.weakAct
        AnalyticsHelper.track2(
            eventCode = StringDecoder.decode(""),
            details = AnalyticsHelper.buildParams(
                pageName = StringDecoder.decode(""),
                pageId = StringDecoder.decode(""),
                clickArea = clickArea,
                targetArea = targetArea,
                rcmdWgtArea = rcmdWgtArea,
                unlkType = WidgetDetailAct.getPendingUnlock()?.unlockWay ?: "",
                ipWidgetName = weakAct?.get()?.getCurrentWidgetText() ?: "",
                ipWidgetPageCode = WidgetDetailAct.getPendingUnlock()?.currentWidgetCode ?: ""
            )
        )
    }
    /**
     * 描述 加载热门区域
     */
    private fun loadHotAreas() {
        // The TypeToken subclass carries the full generic type, so Gson builds LocationSelectBean
        // elements rather than plain maps.
        val areas = GsonUtils.fromJson<List<LocationSelectBean>>(
            ResourceUtils.readAssets2String(StringDecoder.decode("")),
            HotAreaListType().type
        )
        hotAdapter.setList(areas.toMutableList())
    }
    /**
     * 描述 加载搜索区域
     */
    private fun loadSearchAreas() {
        val areas = GsonUtils.fromJson<List<LocationSelectBean>>(
            ResourceUtils.readAssets2String(StringDecoder.decode("")),
            SearchAreaListType().type
        )
        // Clearing first keeps a repeated load from duplicating entries.
        allAreas.clear()
        allAreas.addAll(areas)
    }
    /**
     * 描述 过滤区域列表
     */
    private fun filterAreas(query: String) {
        if (query.isEmpty()) {
            toggleSearchMode(false)
            // Emptying the results means old matches don't appear the next time search mode opens.
            searchAdapter.setList(mutableListOf())
        } else {
            toggleSearchMode(true)
            val results = allAreas.filter {
                // A case-sensitive substring match, so a query matches any searchCn that contains
                // it anywhere, not just at the start.
                it.searchCn.contains(query)
            }
            searchAdapter.setList(results.toMutableList())
        }
    }
    /**
     * 描述 选择地址
     */
    private fun selectLocation(item: LocationSelectBean, sourceId: Int) {
        // The bean itself does the conversion, given the source id of the list that was tapped.
        val locationBean = item.toLocationBean(sourceId)
        listener.onLocationPicked(locationBean)
    }
}
