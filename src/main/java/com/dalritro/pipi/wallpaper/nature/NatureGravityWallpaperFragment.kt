/*
 * Shows a two-column grid of gravity wallpapers fetched page by page through HomePresenter, which
 * reports back through showGravityList or showError. The shared page counter drives everything:
 * pull-to-refresh resets it to 1, and each non-empty result advances it. First load, refresh,
 * load-more and the retry view all go through loadData. Tapping an item opens the preview with the
 * whole loaded list. Idle scrolls send analytics events, and one more is sent when the bottom is
 * reached and no more data remains.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper_nature.*
import unnamed.AnalyticsHelper
import unnamed.GravityWallpaperView
import unnamed.ListPreloader
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder

/**
 * Implements GravityWallpaperView so the presenter can deliver list results and errors back to
 * this fragment.
 */
class NatureGravityWallpaperFragment : BaseFragment(), GravityWallpaperView {

    private val gravityAdapter = GravityAdapter()
    /**
     * Next page to request. It is reset to 1 by refresh and advanced only after a non-empty page
     * arrives, so after pages 1 and 2 it holds 3.
     */
    private var page = 1
    private var homePresenter = HomePresenter()
    /**
     * Collects built items across pages and is cleared only when page 1 arrives.
     */
    private var listDataHelper = ListDataHelper()

    override fun getLayoutId(): Int = R.layout.fragment_gravity_wallpaper_nature

    override fun initView() {
        // The callback is registered before any request, so the first result has a receiver.
        homePresenter.setGravityCallbackNonNull(this)
        recyclerView4D.layoutManager = GridLayoutManager(context, 2)
        ListPreloader.preload(recyclerView4D)

        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This event is sent on every transition to idle, whatever the position.
                    AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                        StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                        action = StringDecoder.decrypt("")))
                    val layoutManager = recyclerView4D.layoutManager as GridLayoutManager
                    val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    val itemCount = layoutManager.itemCount

                    // 滑到底且已无更多数据时上报
                    if (lastVisibleItem == itemCount - 1 && gravityAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""), StringDecoder.decrypt("")))
                    }
                }
            }
        })

        gravityAdapter.loadMoreModule.loadMoreView = LoadMoreAdapter(
            context?.applicationContext!!, getCacheKey())
        // Load-more starts while a few items remain, so the next page is requested before the very
        // end is reached.
        gravityAdapter.loadMoreModule.preLoadNumber = 3
        gravityAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        recyclerView4D.adapter = gravityAdapter

        // Retry requests the current page. That page is still 1 after a failed first load, because
        // failures never advance the counter.
        clNoNetRoot.setOnClickListener {
            loadData()
        }
    }

    override fun loadData() {
        homePresenter.loadGravityList(page)
    }

    override fun initListener() {
        gravityAdapter.setOnItemClickListener { _, _, position ->
            GravityPreviewActivity.launcher.start(requireContext(), GravityBeanList().apply {
                this.position = position
                // The cast assumes the adapter's data is an ArrayList.
                this.listData = gravityAdapter.data as ArrayList<GravityBean>
            })
        }

        refresh4D.setRefreshHeader(ClassicsHeader(context))
        refresh4D.setOnRefreshListener {
            // The counter is reset before loading, so showGravityList replaces the list instead of
            // appending.
            page = 1
            loadData()
        }
    }

    override fun showGravityList(list: ArrayList<GravityBean>) {
        finishRefreshing()
        // Page 1 means a first load or a refresh, so the old items are dropped.
        if (page == 1) {
            // 刷新数据
            listDataHelper.clear()
            gravityAdapter.setList(
                listDataHelper.buildList(list) { bean, type ->
                    listDataHelper.addItem(bean, type)
                })
        } else {
            gravityAdapter.addData(
                listDataHelper.buildList(list) { bean, type ->
                    listDataHelper.addItem(bean, type)
                })
        }
        // An empty page ends load-more without advancing the counter.
        if (list.size == 0) {
            gravityAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            gravityAdapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    private fun getCacheKey(): String = StringDecoder.decrypt("")

    /**
     * If page 1 fails, the no-network view is shown. If a later page fails, load-more is only
     * completed, so scrolling can request the same page again.
     */
    override fun showError(errorCode: Int) {
        finishRefreshing()
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            gravityAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun finishRefreshing() {
        // Any exception from finishRefresh is ignored so the caller's list or error handling still
        // runs.
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getLogTag(): String = StringDecoder.decrypt("")
}
