/*
 * Shows a paged, pull-to-refresh list of widgets filtered by the column and row counts taken from
 * the launching intent. initData reads the intent and registers this activity as the ThemeApi's
 * WidgetListListener. loadData requests the current page, and onWidgetsLoaded either replaces or
 * appends the adapter data, then advances the page or ends load-more. Pull-to-refresh and
 * onNewIntent both reset the page to 1, and refresh also clears the exposure records so that items
 * can be reported again. An exposure scroll listener sends an analytics event carrying each
 * exposed item's size and code.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.activity_my_widget.*
import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder
import unnamed.ThemeApi
import unnamed.WidgetListListener
import unnamed.WidgetManager2
import java.util.ArrayList

class MyWidgetAct : BaseActivity(), WidgetListListener {

    var selectedId = -1 // 选中的小组件 id

    /**
     * Widget column count sent as a filter to loadWidgets. It defaults to 2 when the intent
     * carries no value.
     */
    var colNum = 2

    var rowNum = 2

    var page = 1

    /**
     * Also serves as the threshold that decides whether another page may exist.
     */
    var pageSize = 20

    val adapter by lazy { WidgetListAdapter() }

    private var presenter = ThemeApi()

    private val itemExposureOnScrollListener = object : ItemExposureOnScrollListener<Int>() {
        // Only positions inside adapter.data count as exposable, and the payload is the position
        // itself.
        override fun getExposureInfo(position: Int): Pair<Boolean, Int?> {
            return if (position >= 0 && position < adapter.data.size) {
                true to position
            } else {
                false to null
            }
        }
        override fun getItemCount(): Int = adapter.data.size
        override fun onItemExposed(position: Int, payload: Int) {
            // getOrNull returns early if the list shrank, for example after a refresh, before the
            // callback ran.
            val item = adapter.data.getOrNull(position) ?: return
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    widgetSize = "${item.colNum}*${item.rowNum}",
                    widgetCode = item.code ?: ""
                )
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_widget

    fun isSwipeEnabled(): Boolean = false

    override fun initData() {
        super.initData()
        WidgetManager2.initWidgets(this)
        parseIntent(intent)
        // Registered after parseIntent, so colNum and rowNum are set before any load. Results come
        // back through onWidgetsLoaded.
        presenter.withWidgetListListener(this)
    }

    override fun initViews() {
        super.initViews()
        adapter.loadMoreModule.loadMoreView = LoadMoreAdapter(this, sourceTag)
        titleLine.visibility = View.GONE
        tvTitle.text = StringDecoder.decode("")
        srlMyWidget.setRefreshHeader(ClassicsHeader(this))
        rcvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        srlMyWidget.setOnRefreshListener {
            // Clearing the exposed set lets items already reported be tracked again after the
            // reload.
            itemExposureOnScrollListener.clearExposedItems()
            resetPageAndLoad()
        }
        // Uses the current page, which onWidgetsLoaded has already advanced after a full page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        adapter.callback = (object : Callback3<Int> {
            override fun call(resultCode: Int) {
                when (resultCode) {
                    // Only result code 300 is handled: it shows a toast and closes the activity.
                    // Any other code is ignored.
                    300 -> {
                        ToastUtils.showShort(StringDecoder.decode(""))
                        finish()
                    }
                }
            }
        })
        llBackTitle.setOnClickListener { onBackPressed() }
        rcvList.addOnScrollListener(itemExposureOnScrollListener)
    }

    private fun resetPageAndLoad() {
        page = 1
        loadData()
    }

    /**
     * page is read at call time, so callers such as resetPageAndLoad must set it first.
     */
    override fun loadData() {
        super.loadData()
        presenter.loadWidgets(colNum.toString(), rowNum.toString(), page.toString(), pageSize.toString())
    }

    override fun onWidgetsLoaded(data: ArrayList<WidgetBean>) {
        // Page 1 is a fresh load: it stops the refresh header, replaces the list, and may show the
        // empty view. Later pages are appended.
        if (page == 1) {
            stopRefreshing()
            adapter.setList(data)
            if (data.size == 0) {
                try {
                    val view = LayoutInflater.from(this)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    val tvEmptyForWallpaperList = view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    tvEmptyForWallpaperList.text = StringDecoder.decode("")
                    adapter.setEmptyView(view)
                } catch (e: Exception) {
                }
            }
            // Rechecks exposure once the replaced list has been laid out.
            itemExposureOnScrollListener.refreshExposureDelayed(rcvList)
        } else {
            adapter.addData(data)
        }
        // With pageSize 20, a batch of 20 counts as full: load-more stays enabled and page
        // advances. A batch of 7 ends load-more. A final batch of exactly 20 leads to one more
        // request that returns fewer items.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page ++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun stopRefreshing() {
        // The ?. skips the call when the synthetic view lookup yields null.
        srlMyWidget?.finishRefresh()
    }

    private val sourceTag: String
        get() = StringDecoder.decode("")

    private fun parseIntent(intent: Intent?) {
        // A missing intent or extra falls back to -1, 2 and 2, matching the field defaults.
        selectedId = intent?.getIntExtra(StringDecoder.decode(""), -1) ?: -1
        colNum = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        rowNum = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        Tag.log(
            StringDecoder.decode("") + colNum + StringDecoder.decode("") + rowNum +
                StringDecoder.decode("") + selectedId
        )
        adapter.position = selectedId
        AnalyticsHelper.track(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        itemExposureOnScrollListener.refreshExposureDelayed(rcvList)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AnalyticsHelper.track(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Clears the old list first, so items of the previous size are not shown while page 1 of
        // the new size loads.
        adapter.setList(ArrayList())
        parseIntent(intent)
        resetPageAndLoad()
    }

    override fun onStateChanged(state: Int) {

    }

}
