/*
 * Shows a two-column grid of wallpapers that pages through results from HomePresenter, with
 * pull-to-refresh and load-more. initData builds the adapter and presenter, initViews and
 * initListeners wire them to the views, and loadData asks the presenter for the page in pageIndex.
 * Results return through onDataLoaded or onLoadError, which replace or append the list and move or
 * keep pageIndex. EventBus events update the like and collect counts of an item already shown.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.layout_act_wall_paper_list_for_4k.*
import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*

import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder
import unnamed.WallPaperListView3
import unnamed.WallpaperClickState
import unnamed.WallpaperListState

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WallPaperList44KActivity : BaseActivity() , WallPaperListView3{

    /**
     * Assigned only in initData, so initData must run before initViews and initListeners read it,
     * or the lateinit access throws.
     */
    lateinit var wallPaperListAdapter: WallPaperListAdapter
    lateinit var presenter :HomePresenter
    var pageSource = ""
    /**
     * Cleared after the first load, so the progress bar appears once per activity and not on
     * pull-to-refresh.
     */
    var showLoading = true

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_4k
    }

    override fun isImmersiveEnabled(): Boolean {
        return false
    }
    var wallPaperList = ArrayList<WallPaperBean>()
    /**
     * 1-based page requested next; it only advances after a full page arrives.
     */
    var pageIndex = 1
    var pageSize = 10

    override fun initViews() {
        super.initViews()
        tvTitle.text = StringDecoder.decode("")

        srlWallPaperList.setRefreshHeader(ClassicsHeader(this@WallPaperList44KActivity))
        listWallPaperListAct.layoutManager = GridLayoutManager(this@WallPaperList44KActivity, 2)
        listWallPaperListAct.adapter = wallPaperListAdapter


    }

    override fun initListeners() {
        super.initListeners()
        srlWallPaperList.setOnRefreshListener {
            resetAndLoad()
        }
        // The position indexes adapter.data, the same list handed to the detail screen, so
        // wallPaperBeans[position] is the item that was tapped.
        wallPaperListAdapter.setOnItemClickListener { adapter, _, position ->
            AnalyticsHelper.track2(StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")))


            @Suppress("UNCHECKED_CAST")
            val wallPaperBeans = adapter.data as ArrayList<WallPaperBean>

            DetailPresenter.gotoDetail(
                this@WallPaperList44KActivity,
                WallpaperListState(wallPaperBeans, position),
                pageTag = PageTag.UNKNOWN
            )


            WallPaperModuleHelper.reportAction(
                4,
                wallPaperBeans[position].id
            )
        }
        // Each load-more trigger requests the current pageIndex, which onDataLoaded has already
        // advanced after the previous full page.
        wallPaperListAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    AnalyticsHelper.track2(StringDecoder.decode(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode("")))

                    val gridLayoutManager = listWallPaperListAct.layoutManager as GridLayoutManager
                    // With 21 items, a last fully visible position of 20 gives true, meaning the
                    // grid bottom is reached.
                    val isScrollEnd = gridLayoutManager.findLastCompletelyVisibleItemPosition() == (gridLayoutManager.itemCount - 1)

                    // reached the last item and there is nothing more to load
                    if (isScrollEnd && wallPaperListAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {

                        AnalyticsHelper.track2(StringDecoder.decode(""),
                            AnalyticsHelper.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode("")))
                    }
                }
            }
        })
    }

    private val loadMoreTag: String
        get() = StringDecoder.decode("")
    private val emptyListText: String
        get() = StringDecoder.decode("")

    override fun loadData() {
        super.loadData()

        // Limited to page 1, so later pages load without the blocking progress bar.
        if (pageIndex == 1 && showLoading) {
            AppConfigManager.showProgressBar(activity = this@WallPaperList44KActivity)
            showLoading = false
        }

        presenter.loadThemeWallPapers(pageIndex, pageSize, 0)
    }

    override fun initData() {
        super.initData()


        AnalyticsHelper.track2(StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")))

        // Falls back to "" when the extra is missing; onDataLoaded compares this value to decide
        // whether paging may continue.
        pageSource = intent.getStringExtra(StringDecoder.decode(""))?:"";
        wallPaperListAdapter = WallPaperListAdapter(this@WallPaperList44KActivity, wallPaperList, false)
        wallPaperListAdapter.loadMoreModule.loadMoreView = LoadMoreAdapter(this@WallPaperList44KActivity, loadMoreTag)
        // The load-more module may start the next request while up to pageSize items are still
        // left to scroll.
        wallPaperListAdapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this@WallPaperList44KActivity)
        // This activity is passed as the callback, so results reach onDataLoaded and onLoadError
        // below.
        presenter.replaceThemeCallback(this@WallPaperList44KActivity)

        // Paired with unregister in onDestroy so the destroyed activity no longer receives events.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperClickState) {
        @Suppress("UNCHECKED_CAST")
        val wallPaperBeans = wallPaperListAdapter.data as ArrayList<WallPaperBean>

        // Only the first bean with a matching id is changed; the loop breaks after it.
        for (i in wallPaperBeans.indices) {
            val wallPaperBean = wallPaperBeans[i]
            if (wallPaperBean.id == event.wallpaperId) {
                // The flags are tested in this order and at most one branch applies, so a collect
                // click wins over a like click sent in the same event.
                if (event.isClickCol) {
                    wallPaperBean.collectNum++
                    wallPaperBean.collectStatus = true
                } else if (event.isClickLike) {
                    wallPaperBean.likeNum++
                    wallPaperBean.likeStatus = true
                } else if (event.isClickCancelCol) {
                    wallPaperBean.collectNum--
                    wallPaperBean.collectStatus= false
                } else if (event.isClickCancelLike) {
                    wallPaperBean.likeNum--
                    wallPaperBean.likeStatus = false
                }

                Tag.log(StringDecoder.decode("") + wallPaperBean)
                break
            }
        }
    }

    override fun onDataLoaded(wallPaperAllBeans: ArrayList<WallPaperBean>) {
        // Page 1 is a first load or a refresh, so the list is replaced instead of appended and any
        // refresh animation is stopped.
        if (pageIndex == 1) {
            AppConfigManager.dismissProgressBar(this@WallPaperList44KActivity)
            finishRefreshing()

            wallPaperListAdapter.setList(wallPaperAllBeans)

            // An empty first page shows a placeholder view with emptyListText.
            if (wallPaperAllBeans.size == 0) {
                val emptyView = LayoutInflater.from(this@WallPaperList44KActivity).inflate(R.layout.layout_empty_for_wallpaper_list,null)
                emptyView.tvEmptyForWallpaperList.text = emptyListText
                wallPaperListAdapter.setEmptyView(emptyView)
            }
        } else {
            wallPaperListAdapter.addData(wallPaperAllBeans)
        }

        // With pageSize 10, a page of 10 items marks loading complete and moves pageIndex from 1
        // to 2; a page of 4 ends paging and leaves pageIndex at 2. Paging also ends whenever
        // pageSource equals the decoded constant, whatever the page size.
        if (wallPaperAllBeans.size >= pageSize && pageSource != StringDecoder.decode("")) {
               wallPaperListAdapter.loadMoreModule.loadMoreComplete()
               pageIndex++
        } else {
            wallPaperListAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadError(loadMoreStatus: Int) {
        AppConfigManager.dismissProgressBar(this@WallPaperList44KActivity)
        // Exceptions from stopping the refresh or marking the load as failed are swallowed, so the
        // empty view below is still set.
        try {
            finishRefreshing()
            wallPaperListAdapter.loadMoreModule.loadMoreFail()
        } catch (e:Exception) {

        }
        // pageIndex is not changed on error, so a retry asks for the same page; only a failed
        // first page shows the placeholder.
        if (pageIndex == 1) {
            val emptyView = LayoutInflater.from(this@WallPaperList44KActivity).inflate(R.layout.layout_empty_for_wallpaper_list,null)
            emptyView.tvEmptyForWallpaperList.text = emptyListText
            wallPaperListAdapter.setEmptyView(emptyView)
        }
    }

    private fun finishRefreshing() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {

        }
    }

    private fun resetAndLoad() {
        // Only the page counter is reset; the old items stay on screen until page 1 arrives and
        // replaces them.
        pageIndex = 1
        loadData()
    }

}
