/*
 * Shows a paged list of daily wallpaper recommendations with pull-to-refresh and load-more.
 * initViews sets up the list, the refresh header and the progress bar, and initData attaches the
 * presenter, wires load-more to loadData and sets the adapter. loadData asks the presenter for the
 * current page, and the result comes back through showRecommendList or showLoadError. The page
 * field is the state those steps share: refresh resets it to 1, and each non-empty page moves it
 * forward. The companion object reads a boolean flag from an incoming intent's JSON and starts
 * this screen.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import org.json.JSONObject
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.DayRecommendView
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder

class DayRecommendActivity : BaseActivity(), DayRecommendView {
    private fun getPageTagName(): String = StringDecoder.decrypt("")
    private fun getEmptyText(): String = StringDecoder.decrypt("")

    /**
     * One adapter holds every loaded day, and its load-more module decides when the next page is
     * requested.
     */
    private val timeAdapter = RecommendTimeAdapter()

    private var presenter = HomePresenter()
    /**
     * Next page to request. Page 1 replaces the whole list, and any higher page appends to it.
     */
    private var page = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_day_recommend
    }

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.timeRecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // This progress bar is dismissed in showRecommendList, or in showLoadError when the error
        // is for page 1.
        AppConfigManager.showProgressBar(activity = this)
        findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend)
            .apply {
                setRefreshHeader(ClassicsHeader(this@DayRecommendActivity))
                setOnRefreshListener { onPageRefresh() }
            }
    }

    private fun onPageRefresh() {
        // Resetting to 1 makes the response replace the list and mark its first entry as the
        // current day again.
        page = 1
        loadData()

    }

    override fun setListeners() {
        findViewById<ImageView>(R.id.imgBack)?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        super.initData()

        AnalyticsHelper.track(
            StringDecoder.decrypt(""),
            AnalyticsHelper.createParams(
                scenes = StringDecoder.decrypt(""),
                action = StringDecoder.decrypt(""),
                third = StringDecoder.decrypt(""),
            )
        )
        // The presenter must be attached before load-more can call loadData, because its results
        // come back through this view.
        presenter.attachView(this)
        timeAdapter.loadMoreModule.loadMoreView =
            LoadMoreAdapter(
                this@DayRecommendActivity,
                getPageTagName()
            )
        // Load-more fires when the list is within one item of its end, not only at the very last
        // item.
        timeAdapter.loadMoreModule.preLoadNumber = 1
        timeAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        findViewById<RecyclerView>(R.id.timeRecyclerView).adapter = timeAdapter
    }

    override fun loadData() {
        presenter.loadDayRecommendList(page)
    }

    override fun showRecommendList(bean: DayRecommendListBean) {
        // The work is posted to the UI thread because it touches views and the adapter.
        runOnUiThread {
            AppConfigManager.dismissProgressBar(this)
            // A null list changes nothing: page keeps its value and the adapter keeps its data.
            if (bean.list == null) {
                return@runOnUiThread
            }
            if (page == 1) {
                finishRefresh()
                bean.list?.let {
                    if (it.size > 0) {
                        // The first entry of page 1 gets type 1, so RecommendTimeAdapter draws it
                        // with the current-day layout. With 5 entries, only entry 0 changes.
                        it[0].type = 1
                    }
                }
                timeAdapter.setList(bean.list)
            } else {
                timeAdapter.addData(bean.list!!)
            }
            // An empty page ends load-more for good. Otherwise page moves forward: after 10
            // entries on page 1 it becomes 2, and the next load-more asks for page 2.
            if (bean.list!!.size == 0) {
                timeAdapter.loadMoreModule.loadMoreEnd()
            } else {
                page++
                timeAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    override fun showLoadError(errorCode: Int) {
        // A first-page error swaps the list for an empty view. A later-page error only stops the
        // load-more spinner, and page stays the same, so the next load-more asks for the same page
        // again.
        if (page == 1) {
            AppConfigManager.dismissProgressBar(this)
            finishRefresh()
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            timeAdapter.setEmptyView(emptyView)
        } else {
            finishRefresh()
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun finishRefresh() {
        // Any exception from finding or finishing the refresh layout is caught and dropped, so the
        // callers carry on.
        try {
            findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).finishRefresh()
        } catch (e: Exception) {

        }
    }

    companion object {
        /**
         * 检查 intent 携带的 JSON 数据中是否开启了标识。
         */
        fun hasIntentFlag(intent: Intent): Boolean {
            // The JSON text comes from the intent's data string if it is non-empty, otherwise from
            // a string extra, otherwise null.
            val extrasJson = when {
                !TextUtils.isEmpty(intent.dataString) -> intent.dataString
                intent.extras != null -> intent.extras?.getString(StringDecoder.decrypt(""))
                else -> null
            }
            if (TextUtils.isEmpty(extrasJson)) {
                return false
            }
            val root = JSONObject(extrasJson!!)
            // The flag sits in a nested object. If that object's key is missing, the answer is
            // false.
            if (!root.has(StringDecoder.decrypt(""))) {
                return false
            }
            val meta = root.getJSONObject(StringDecoder.decrypt("")) ?: return false
            // optBoolean gives false when the key is missing or its value can't be read as a
            // boolean.
            return meta.optBoolean(StringDecoder.decrypt(""), false)
        }

        /**
         * 启动推荐日历页。
         */
        fun start(context: Context, extraFlag: Boolean = false) {
            val intent = Intent(context, DayRecommendActivity::class.java)
            // extraFlag is stored as a boolean extra under a decoded key.
            intent.putExtra(StringDecoder.decrypt(""), extraFlag)
            context.startActivity(intent)
        }
    }
}
