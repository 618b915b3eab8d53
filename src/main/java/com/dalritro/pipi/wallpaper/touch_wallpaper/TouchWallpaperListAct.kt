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

    fun onDataLoaded(wallpapers: ArrayList<TouchWallpaperBean>) {
        hideRefreshing()
        if (page == 1) {
            adapter.玩畅玩玩畅畅玩想(wallpapers)
        } else {
            adapter.畅畅玩想想畅玩转(wallpapers)
        }
        if (wallpapers.isEmpty()) {
            adapter.转想想畅畅畅玩().想想玩想玩转畅想转想()
        } else {
            page++
            adapter.转想想畅畅畅玩().想玩转玩转玩想想畅转()
        }
        clNoNetRoot.visibility = View.GONE
    }

    fun showLoadError() {
        hideRefreshing()
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.转想想畅畅畅玩().想玩转玩转玩想想畅转()
        }
    }

    override fun initListeners() {
        super.initListeners()
        imgBack.setOnClickListener { finish() }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsHelper.track2(
                        StringDecoder.decode(""), AnalyticsHelper.buildParams(
                            P1 = StringDecoder.decode(""), P2 = StringDecoder.decode(""),
                            P4 = StringDecoder.decode(""), P8 = getPageTag().getInfo()
                        )
                    )
                }
            }
        })
        clNoNetRoot.setOnClickListener { loadData() }
        refreshView.setOnRefreshListener {
            page = 1
            loadData()
        }
        adapter.畅转转转畅想想畅畅畅 { quickAdapter, _, position ->
            val wallpaper = quickAdapter.转畅玩畅转转畅玩().get(position) as TouchWallpaperBean
            AnalyticsHelper.track2(
                StringDecoder.decode(""), AnalyticsHelper.buildParams(
                    P1 = StringDecoder.decode(""), P2 = StringDecoder.decode(""),
                    P3 = StringDecoder.decode(""), P4 = StringDecoder.decode(""),
                    P6 = wallpaper.id,
                    P8 = getPageTag().getInfo(),
                    P9 = StringDecoder.decode(if (wallpaper.getExecVipFeatures() == 1) "" else "")
                )
            )
            TouchWallpaperDetailAct.LAUNCHER.launch(
                activity = this,
                wallpaper = wallpaper,
                pageTag = PageTag.TOUCH_WALLPAPER_LIST
            )
        }
        adapter.转想想畅畅畅玩().想想想想畅转转玩玩转 { loadData() }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsHelper.track2(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                P1 = StringDecoder.decode(""), P2 = StringDecoder.decode(""),
                P4 = StringDecoder.decode(""), P8 = getPageTag().getInfo()
            )
        )
    }

    override fun loadData() {
        presenter.searchWallPapers(
            page,
            20,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            error = { showLoadError() },
            listData = { data ->
                onDataLoaded(ArrayList(data.mapNotNull { it as? TouchWallpaperBean }))
            }
        )
    }

    override fun setupLoadMore() {
        adapter.转想想畅畅畅玩().畅想转玩畅畅(LoadMoreAdapter(this, pageTitle))
        adapter.转想想畅畅畅玩().转想想畅畅(2)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_touch_wallpaper_list
    }

    companion object LAUNCHER {
        fun start(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, TouchWallpaperListAct::class.java).also {
                PageTagUtils.putPageTag(it, tag)
            })
        }
    }
}
