/*
 * Shows a paged two-column grid of wallpapers that HomePresenter loads, with results arriving in
 * onDataLoaded or onLoadFailed. initViews and setListeners use the lateinit adapter, so initData
 * must already have run. Pull-to-refresh, load-more and the base load all go through loadData with
 * the current page. Each loaded page passes through applyAdInterval, whose position counter runs
 * across pages and is reset on page 1. WallpaperClickState events from EventBus change like and
 * collect counts on the matching item in place, and the subscription ends in onDestroy.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.AppConfigManager
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder
import unnamed.WallPaperCallback
import unnamed.WallpaperClickState
import unnamed.WallpaperListState

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Wallpaper4ChargeActivity : BaseActivity(), WallPaperCallback {
    /**
     * Running count of items passed through applyAdInterval since the last first-page load.
     */
    var totalCount = 0
    /**
     * Global index of the next item across all loaded pages, so ad slots stay evenly spaced after
     * pages are appended.
     */
    var position = 0
    lateinit var wallPaperAdapter: WallPaperListAdapter
    lateinit var presenter: HomePresenter
    var tagName: String = ""
    /**
     * Keeps the progress bar to the very first load, not later pull-to-refresh loads.
     */
    var firstLoad = true
    var wallPaperList: ArrayList<WallPaperBean> = arrayListOf()

    /**
     * Next page to request; it advances only after a full page arrives.
     */
    var page = 1
    var pageSize = 10

    /**
     * 对数据列表应用广告间隔逻辑
     */
    private fun applyAdInterval(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        // The cached config sets the spacing. Without it, the defaults are 7 between slots and 3
        // as the starting offset.
        val config = AdManager.getCachedAdConfig()
        val slideInterval = config?.slideInterval ?: 7
        val showInterval = config?.showInterval ?: 3
        
        val result = ArrayList<WallPaperBean>()
        list.forEach { item ->
            if (showInterval != position) {
                // With showInterval 3 and slideInterval 7, positions 10, 17 and 24 become type 2.
                // Positions up to 3 never match because the difference is not positive.
                if (position - showInterval > 0 && ((position - showInterval) % slideInterval) == 0) {
                    // The item is changed in place, so the returned list holds the same objects as
                    // the input.
                    item.type = 2
                }
            }
            result.add(item)
            // Incremented after the check, so the first item ever processed is position 0.
            position++
            totalCount++
        }
        return result
    }

    override fun getLayoutId(): Int = R.layout.activity_wallpaper4_charge

    override fun hasToolbar(): Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(clickState: WallpaperClickState) {
        // Only the first item with a matching id is updated. Each event applies one change,
        // checked in the order collect, like, cancel collect, cancel like.
        val list = wallPaperAdapter.data as ArrayList<WallPaperBean>
        for (item in list) {
            if (item.id == clickState.wallpaperId) {
                if (clickState.isClickCol) {
                    item.collectNum += 1
                    item.collectStatus = true
                } else if (clickState.isClickLike) {
                    item.likeNum += 1
                    item.likeStatus = true
                } else if (clickState.isClickCancelCol) {
                    item.collectNum -= 1
                    item.collectStatus = false
                } else if (clickState.isClickCancelLike) {
                    item.likeNum -= 1
                    item.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + item)
                break
            }
        }
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        val srlWallPaperList = findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager = GridLayoutManager(this, 2)
        // The adapter was created in initData; assigning it here needs that to have happened
        // first.
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = wallPaperAdapter
    }

    override fun setListeners() {
        super.setListeners()
        val srlWallPaperList = findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        srlWallPaperList.setOnRefreshListener {
            // Resetting to page 1 makes onDataLoaded replace the list and restart the ad counters.
            page = 1
            loadData()
        }
        // item点击事件
        wallPaperAdapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<WallPaperBean>

            // Opens the detail screen with the whole adapter list and the tapped index.
            DetailPresenter.launch(
                context = this@Wallpaper4ChargeActivity,
                wallpaperList = WallpaperListState(list, position),
                pageFrom = PageTag.CHARGE_ANIM,
            )
            // Passes 4 and the tapped wallpaper's id as given.
            WallPaperModuleHelper.openWallPaperDetail(4, list[position].id)
        }
        // load more
        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener {
            // Requests the current page, which onDataLoaded already advanced after the last full
            // page.
            loadData()
        }
        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val layoutManager = findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager as GridLayoutManager
                        val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        if (lastItemPosition == layoutManager.itemCount - 1) {
                            wallPaperAdapter.loadMoreModule.loadMoreStatus
                            val loadMoreStatus = LoadMoreStatus.End
                        }
                    }
                }
            }
        })
    }

    override fun loadData() {
        super.loadData()

        // Both conditions must hold, so refreshes after the first load show no progress bar.
        if (page == 1 && firstLoad) {
            AppConfigManager.showProgressBar(activity = this)
            firstLoad = false
        }
        // The third argument 0 is passed as given.
        presenter.loadWallPaperPage(page, pageSize, 0)
    }

    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        if (page == 1) {
            // Counters restart before applyAdInterval, so ad positions on a fresh first page begin
            // at 0.
            totalCount = 0
            position = 0
            AppConfigManager.dismissProgressBar(this)
            finishRefresh()
            // 应用广告间隔逻辑
            val processedList = applyAdInterval(list)
            
            wallPaperAdapter.setList(processedList)

            // The empty view is set only when the first page comes back with no items.
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                wallPaperAdapter.setEmptyView(emptyView)
            }
        } else {
            // 应用广告间隔逻辑
            val processedList = applyAdInterval(list)
            wallPaperAdapter.addData(processedList)
        }
        // set load state
        if (list.size < pageSize) {
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        } else {
            wallPaperAdapter.loadMoreModule.loadMoreComplete()

            page++
        }
    }

    /**
     * page is not advanced here, so the next refresh or load-more asks for the same page again.
     */
    override fun onLoadFailed(code: Int) {
        AppConfigManager.dismissProgressBar(this)
        // Exceptions from ending the refresh or load-more state are swallowed so the empty view
        // can still be set.
        try {
            finishRefresh()
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // A failed first page shows the empty view; a failed later page leaves loaded items in
        // place.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            wallPaperAdapter.setEmptyView(emptyView)
        }
    }

    override fun initData() {
        super.initData()
        val title = intent.getStringExtra(StringDecoder.decode(""))
        tagName = title ?: ""

        // The adapter wraps wallPaperList; the other arguments are passed as given.
        wallPaperAdapter = WallPaperListAdapter(this, wallPaperList, true, 2)
        wallPaperAdapter.loadMoreModule.loadMoreView = LoadMoreAdapter(this, getFallbackTag())
        // Load-more triggers when the user comes within pageSize items of the end.
        wallPaperAdapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        presenter.setWallPaperCallback(this)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun finishRefresh() {
        try {
            // Any exception from finishing the refresh is swallowed, so callers carry on.
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getEmptyText(): String = StringDecoder.decode("")

    private fun getFallbackTag(): String = StringDecoder.decode("")

    override fun onDestroy() {
        super.onDestroy()
        // Stops delivery of click events once the activity is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
