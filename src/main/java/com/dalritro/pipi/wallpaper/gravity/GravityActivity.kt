/*
 * Shows a paged three-column grid of 3D gravity wallpapers. Data flows from `loadData` to the
 * presenter, which reports back through `onDataLoaded` or `onLoadError`; `initRecyclerView`
 * registers this activity as that callback. The `page` counter is shared by the first load,
 * pull-to-refresh, load-more and the no-network retry panel. `beanList` mirrors the adapter's
 * items, so a tapped grid position can be handed to the preview screen as an index into the same
 * list.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.util.ArrayList
import unnamed.AnalyticsHelper
import unnamed.GravityView
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder

/**
 * des: 3D重力页面
 */
class GravityActivity : BaseActivity(), GravityView {

    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-to-refresh and advances only
     * after a non-empty page arrives.
     */
    private var page = 1
    /**
     * Holds the loaded items in the same order as the adapter, so click positions index straight
     * into it.
     */
    private val beanList = mutableListOf<GravityBean>()

    private fun pageTitle(): String = StringDecoder.decode("")

    private fun pageName(): String = StringDecoder.decode("")

    override fun loadData() {
        presenter.loadGravityList(page)
    }

    /**
     * Page 1 replaces both lists and later pages append. For example, with page = 2 and 12 items,
     * the items are appended and page becomes 3. An empty list leaves page unchanged and ends
     * load-more.
     */
    override fun onDataLoaded(list: ArrayList<GravityBean>) {
        finishRefreshLayout()
        if (page == 1) {
            this.beanList.clear()
            this.beanList.addAll(list)
            adapter.setList(list)
        } else {
            this.beanList.addAll(list)
            adapter.addData(list)
        }
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network panel, including an empty one.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    /**
     * A first-page failure shows the retry panel. A later-page failure only releases load-more;
     * because page was not advanced, the next load-more request asks for the same page again.
     */
    override fun onLoadError(code: Int) {
        finishRefreshLayout()
        if (page == 1) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun finishRefreshLayout() {
        // Exceptions from finishing the refresh are swallowed, so a problem with the refresh view
        // never aborts the result handling that follows.
        try {
            findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_gravity

    override fun initListeners() {
        adapter.setOnItemClickListener(::onItemClick)
        findViewById<SmartRefreshLayout>(R.id.refresh4D).let {
            it.setRefreshHeader(ClassicsHeader(this))
            it.setOnRefreshListener { _ ->
                page = 1
                loadData()
            }
        }
    }

    override fun setupViews() {
        super.setupViews()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
    }

    override fun initRecyclerView() {
        // Registers this activity with the presenter as its `GravityView` callback for list
        // results.
        presenter.setGravityCallbackNonNull(this)
        findViewById<RecyclerView>(R.id.recyclerView4D).apply {
            layoutManager = GridLayoutManager(this@GravityActivity, 3)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        // Every idle scroll state is tracked. An extra event is tracked when the
                        // last item is fully visible and load-more has already reached its end.
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), state = StringDecoder.decode("")))
                            val manager = layoutManager as GridLayoutManager
                            val itemCount = manager.itemCount
                            val lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition()
                            if (lastCompletelyVisibleItemPosition == itemCount - 1 && this@GravityActivity.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                AnalyticsHelper.track2(StringDecoder.decode(""), AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                            }
                        }
                    }
                }
            })
        }
        adapter.apply {
            loadMoreModule.loadMoreView = LoadMoreAdapter(this@GravityActivity, pageName())
            // Load-more fires when the grid is within 3 items of the end.
            loadMoreModule.preLoadNumber = 3
            loadMoreModule.setOnLoadMoreListener(::onLoadMoreRequest)
        }
        findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter
        // Tapping the no-network panel retries with the current page, which is still 1 after a
        // first-page failure.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Passes the tapped position together with the whole loaded list, so the preview can page
        // through every loaded item.
        GravityPreviewActivity.launcher.start(this@GravityActivity, GravityBeanList().apply {
            this.position = position
            this.listData = beanList as ArrayList<GravityBean>
        })
    }

    private fun onLoadMoreRequest() {
        loadData()
    }

}
