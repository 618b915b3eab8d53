/*
 * Shows touch wallpapers in a two-column paged grid with pull-to-refresh and load-more. loadData
 * asks HomePresenter for page `page` in batches of 20. Success goes to onDataLoaded, which
 * replaces or appends list content and advances the page; failure goes to showLoadError. Refresh
 * resets page to 1 before loading, while load-more and the error view reload the current page.
 * Scroll settling, item clicks and onStart send analytics events.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_touch_wallpaper_list.*
import unnamed.AnalyticsHelper
import unnamed.LoadMoreAdapter
import unnamed.PageTagUtils
import unnamed.StringDecoder

class TouchWallpaperListAct : BaseActivity {
    private var presenter = HomePresenter()

    // page to request next; reset to 1 on refresh
    private var page = 1
    private var adapter = TouchWallpaperListAdapter()

    private var category: CategoryBean? = null

    constructor()

    constructor(category: CategoryBean) {
        this.category = category
    }

    private val pageTitle: String
        get() = StringDecoder.decode("")

    override fun initViews() {
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(this))
    }

    private fun hideRefreshing() {
        refreshView?.finishRefresh()
    }

    /**
     * Page 1 replaces the list and later pages append. An empty batch ends load-more and leaves
     * page unchanged. Otherwise page advances, e.g. from 1 to 2 after the first 20 items. The
     * no-network view is hidden on any success.
     */
    fun onDataLoaded(wallpapers: ArrayList<TouchWallpaperBean>) {
        hideRefreshing()
        if (page == 1) {
            adapter.setList(wallpapers)
        } else {
            adapter.addData(wallpapers)
        }
        if (wallpapers.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * Only a first-page failure shows the full no-network view. A later-page failure just finishes
     * the load-more spinner, and page stays put, so the next attempt retries the same page.
     */
    fun showLoadError() {
        hideRefreshing()
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initListeners() {
        super.initListeners()
        imgBack.setOnClickListener { finish() }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports once when scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsHelper.track2(
                        StringDecoder.decode(""), AnalyticsHelper.buildParams(
                            P1 = StringDecoder.decode(""), P2 = StringDecoder.decode(""),
                            P4 = StringDecoder.decode(""), P8 = getPageTag().info
                        )
                    )
                }
            }
        })
        // Retries without touching page; since page only advances on success, this reloads the
        // page that failed.
        clNoNetRoot.setOnClickListener { loadData() }
        refreshView.setOnRefreshListener {
            // Reset first so onDataLoaded treats the reply as page 1 and replaces, rather than
            // appends to, the list.
            page = 1
            loadData()
        }
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val wallpaper = quickAdapter.data.get(position) as TouchWallpaperBean
            AnalyticsHelper.track2(
                StringDecoder.decode(""), AnalyticsHelper.buildParams(
                    P1 = StringDecoder.decode(""), P2 = StringDecoder.decode(""),
                    P3 = StringDecoder.decode(""), P4 = StringDecoder.decode(""),
                    P6 = wallpaper.id,
                    P8 = getPageTag().info,
                    P9 = StringDecoder.decode(if (wallpaper.getExecVipFeatures() == 1) "" else "")
                )
            )
            // Opens the detail screen tagged with this list as its source.
            TouchWallpaperDetailAct.LAUNCHER.launch(
                this,
                wallpaper,
                tag = PageTag.TOUCH_WALLPAPER_LIST
            )
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                P1 = StringDecoder.decode(""), P2 = StringDecoder.decode(""),
                P4 = StringDecoder.decode(""), P8 = getPageTag().info
            )
        )
    }

    override fun loadData() {
        presenter.searchWallPapers(
            page,
            20,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            showDialog = { showLoadError() },
            sendData = { data ->
                onDataLoaded(ArrayList(data.mapNotNull { it as? TouchWallpaperBean }))
            }
        )
    }

    override fun setupLoadMore() {
        adapter.loadMoreModule.loadMoreView = LoadMoreAdapter(this, pageTitle)
        // Load-more fires once the grid is within two items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_touch_wallpaper_list
    }

    companion object LAUNCHER {
        /**
         * Starts this screen with the page tag stored in the Intent; the tag defaults to UNKNOWN.
         */
        fun start(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, TouchWallpaperListAct::class.java).also {
                PageTagUtils.putPageTag(it, tag)
            })
        }
    }
}
