/*
 * Shows a paged two-column grid of wallpapers for the one source named in the launching intent,
 * and keeps like and collect counts in step with click events posted elsewhere. initData reads the
 * source, picks the page size and title, builds the adapter with its load-more footer and
 * registers on EventBus; initViews and bindListeners then connect the grid, pull-to-refresh and
 * load-more to loadData. The presenter answers through onDataLoaded or onLoadFailed, which use the
 * shared page counter to choose between replacing and appending rows and to decide whether more
 * pages exist. initData has to run before initViews and bindListeners, since both read the
 * lateinit adapter.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.LoadMoreAdapter
import unnamed.StringDecoder
import unnamed.WallPaperApi
import unnamed.WallPaperListView2
import unnamed.WallpaperClickState
import unnamed.WallpaperListState

class WallPaperListAct : BaseActivity(), WallPaperListView2 {

    var source = ""
    var pageTitle = ""
    lateinit var adapter: WallPaperListAdapter
    var wallPapers = ArrayList<WallPaperBean>()
    lateinit var presenter: WallPaperApi
    /**
     * Holds the number of the next page to request: refresh sets it back to 1 and onDataLoaded
     * raises it only after a full page.
     */
    var page = 1           // 从1 开始 不是 0
    /**
     * Overwritten in initData, where it also sets the load-more preload threshold and the
     * end-of-list test in onDataLoaded.
     */
    var pageSize = 10

    override fun initData() {
        super.initData()
        // A missing extra leaves source as an empty string rather than null.
        source = intent.getStringExtra(StringDecoder.decrypt("")) ?: ""
        // One particular source gets 50 items per page; every other source gets 10.
        pageSize = if (source == StringDecoder.decrypt("")) 50 else 10
        pageTitle = translateTitle(source)
        adapter = WallPaperListAdapter(this, wallPapers, false)
        adapter.loadMoreModule
            .loadMoreView =
                LoadMoreAdapter(
                    this,
                    resolveSourceType(source)
                )
        // Making the preload count equal to pageSize starts the next request while a page's worth
        // of items still lies below the visible rows.
        adapter.loadMoreModule
            .preLoadNumber = pageSize

        presenter = WallPaperApi(this)
        // Paired with the unregister in onDestroy; without it the bus would keep a reference to
        // the finished activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // 接收点赞、收藏事件更新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(clickState: WallpaperClickState) {
        // Changes the same bean objects the adapter shows, stops at the first matching id, and
        // applies only the first true flag in the order collect, like, cancel collect, cancel
        // like; for a like on a wallpaper with likeNum 5, the count becomes 6 and likeStatus true.
        val adapterWallPapers = adapter.data as ArrayList<WallPaperBean>
        
        for (wallPaper in adapterWallPapers) {
            if (wallPaper.id == clickState.wallpaperId) {
                when {
                    clickState.isClickCol -> {
                        wallPaper.collectNum += 1
                        wallPaper.collectStatus = true
                    }
                    clickState.isClickLike -> {
                        wallPaper.likeNum += 1
                        wallPaper.likeStatus = true
                    }
                    clickState.isClickCancelCol -> {
                        wallPaper.collectNum -= 1
                        wallPaper.collectStatus = false
                    }
                    clickState.isClickCancelLike -> {
                        wallPaper.likeNum -= 1
                        wallPaper.likeStatus = false
                    }
                }
                Tag.log(StringDecoder.decrypt("") + wallPaper)
                break
            }
        }
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = pageTitle

        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(
            ClassicsHeader(
                this
            )
        )

        findViewById<RecyclerView>(R.id.listWallPaperListAct).apply {
            layoutManager = GridLayoutManager(this@WallPaperListAct, 2)
            adapter = this@WallPaperListAct.adapter
        }
    }

    override fun bindListeners() {
        super.bindListeners()

        // Refreshing sets page back to 1, so the reply replaces the list instead of appending to
        // it.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            resetAndLoad()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val clickWpList = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.toDetail(
                this,
                WallpaperListState(
                    clickWpList,
                    position
                ),
                pageTag = PageTag.MINE
            )
            WallPaperModuleHelper.recordAction(4, clickWpList[position].id)
        }

        adapter.loadMoreModule
            .setOnLoadMoreListener {
                // Requests whatever page onDataLoaded has already moved the counter to.
                loadData()
            }
    }

    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    override fun loadData() {
        super.loadData()
        presenter.fetchWallPapersByCategory(page, source, pageSize)
    }

    /**
     * The error code is ignored; exceptions from stopping the refresh or the footer are swallowed,
     * so the empty-view step below still runs.
     */
    override fun onLoadFailed(errorCode: Int) {
        // error code 忽略
        // 1. 停止刷新
        // 2. 根据page 情况、加载更多情况 决定是否 更新适配器吧
        try {
            finishRefreshing()

            adapter.loadMoreModule
                .loadMoreComplete()
        } catch (e: Exception) {
        }

        // Only a failed first page shows the empty view; a failure on a later page keeps the rows
        // already loaded.
        if (page == 1) {
            val header =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            header.findViewById<TextView>(
                R.id.tvEmptyForWallpaperList
            ).text = emptyHint(source)
            adapter.setEmptyView(header)
        }

    }

    override fun onDataLoaded(items: ArrayList<WallPaperBean>) {
        // 1. 停止刷新
        // 2. 更新页码等信息
        // 3. 如果无新数据 停止加载更多 请求

        if (page == 1) {
            finishRefreshing()
            adapter.setList(items)

            // 无数据
            if (items.size == 0) {
                val header =
                    LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                header.findViewById<TextView>(
                    R.id.tvEmptyForWallpaperList
                ).text = emptyHint(source)
                adapter.setEmptyView(header)
            }
        } else {
            adapter.addData(items)
        }

        // With pageSize 10, a page of 10 items marks loading complete and moves page from 1 to 2,
        // while 7 items end loading and leave page unchanged; the one excluded source always ends
        // after its first page.
        if (items.size >= pageSize && source != StringDecoder.decrypt("")) {
            adapter.loadMoreModule
                .loadMoreComplete()
            page ++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }


    }

    /**
     * Shared by the success and failure paths; any exception from the refresh layout is dropped.
     */
    fun finishRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(
                R.id.srlWallPaperList
            ).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Maps each known source to its title, with a fallback title for any other value.
     */
    private fun translateTitle(source: String): String {
        return when (source) {
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            else -> StringDecoder.decrypt("")
        }
    }

    /**
     * Chooses the footer's type string by whether the source matches one particular value.
     */
    private fun resolveSourceType(source: String): String {
        return if (source == StringDecoder.decrypt("")) StringDecoder.decrypt("") else StringDecoder.decrypt("")
    }

    /**
     * Returns the hint for the empty list, or a single space for a source with no hint of its own.
     */
    private fun emptyHint(source: String): String {
        return when (source) {
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            else -> " "
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list
    }
}
