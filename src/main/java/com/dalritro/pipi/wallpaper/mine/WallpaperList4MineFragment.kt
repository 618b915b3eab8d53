/*
 * Shows a paged two-column grid of wallpapers with pull-to-refresh and load-more, fetching pages
 * through WallPaperApi, which reports back via onDataLoaded or onLoadError. pageIndex is shared
 * state: a refresh resets it to 1, and it advances only after a full page arrives. initLazyData
 * must run before the adapter is used, because it creates the adapter and presenter and registers
 * with EventBus. EventBus click events change like and collect counts on loaded items in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder
import unnamed.WallPaperApi
import unnamed.WallPaperListView2
import unnamed.WallpaperClickState
import unnamed.WallpaperListState

/**
 * Implements WallPaperListView2 so the presenter can deliver results and errors to this fragment.
 */
class WallpaperList4MineFragment : BaseFragment(), WallPaperListView2 {

    lateinit var wallPaperListAdapter: WallPaperListAdapter
    /**
     * Replaced in initLazyData by 50 or 10, depending on keyword; it also sets the load-more
     * preload threshold.
     */
    private var pageSize = 10 // 默认值

    /**
     * 分页的页数
     */
    var pageIndex = 1

    /**
     * Backing list handed to the adapter when the adapter is created.
     */
    var wallPaperList: ArrayList<WallPaperBean> = arrayListOf()

    lateinit var presenter: WallPaperApi

    /**
     * 请求的类型
     */
    var keyword = ""

    /**
     * 列表请求的类型
     */
    var listType = 0

    /**
     * Returns this so it can be chained with withListType; set it before initLazyData, which
     * derives pageSize and the load-more view from keyword.
     */
    fun withKeyword(keyword: String): WallpaperList4MineFragment {
        this.keyword = keyword
        return this
    }

    fun withListType(listType: Int): WallpaperList4MineFragment {
        this.listType = listType
        return this
    }

    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_mine

    /**
     * Uses wallPaperListAdapter, which is only assigned in initLazyData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun initViews() {
        super.initViews()
        srlWallPaperList
            .setRefreshHeader(ClassicsHeader(requireContext()))
        rcvWallpaperListFrag
            .layoutManager =
            GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag
            .adapter = wallPaperListAdapter
    }

    /**
     * Picks one of two decoded strings, depending on whether keyword equals a decoded constant;
     * the result goes to the LoadMoreAdapter.
     */
    private fun toRequestKey(keyword: String): String {
        return if (keyword == StringDecoder.decrypt("")) {
            StringDecoder.decrypt("")
        } else {
            StringDecoder.decrypt("")
        }
    }

    /**
     * Maps keyword to an empty-list message; a keyword that matches no branch yields a single
     * space.
     */
    private fun emptyTextFor(keyword: String): String {
        return when (keyword) {
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            StringDecoder.decrypt("") -> StringDecoder.decrypt("")
            else -> " "
        }
    }

    override fun initListener() {
        super.initListener()
        srlWallPaperList.setOnRefreshListener {
            resetToFirstPage()
        }
        // Opens detail with the adapter's whole current list and the tapped position, so detail
        // can page through its neighbours, then reports action code 4 with that item's id.
        wallPaperListAdapter.setOnItemClickListener { adapter, view, position ->
            val data = (adapter.data as ArrayList<WallPaperBean>)
            DetailPresenter.toDetailPage(
                requireContext(),
                WallpaperListState(data, position),
                pageTag = PageTag.MINE,
                listType = listType
            )
            WallPaperModuleHelper.reportWallpaperAction(
                4,
                data[position].id
            )
        }
        // Each load-more request fetches the page in pageIndex, which onDataLoaded has already
        // advanced.
        wallPaperListAdapter.loadMoreModule.setOnLoadMoreListener {
            //加载更多的时候的流程
            loadData()
        }
    }

    override fun initLazyData() {
        super.initLazyData()
        // 按请求类型设置每页数量
        pageSize = when (keyword) {
            // Keywords matching this decoded constant get 50 items per page; all others get 10.
            StringDecoder.decrypt("") -> 50
            else -> 10
        }

        wallPaperListAdapter =
            WallPaperListAdapter(requireActivity(), wallPaperList, false, listType)
        wallPaperListAdapter.loadMoreModule
            .loadMoreView = LoadMoreAdapter(requireContext(), this.toRequestKey(keyword))
        // Load-more triggers when this many items remain, so the preload distance equals one page.
        wallPaperListAdapter.loadMoreModule.preLoadNumber = pageSize

        // 初始化presenter
        presenter = WallPaperApi(this)
        // 注册EventBus
        EventBus.getDefault().register(this)
    }

    /**
     * All requests go through here with the current pageIndex, pageSize, keyword and listType.
     */
    override fun loadData() {
        super.loadData()
        // 加载数据
        presenter.fetchWallPapersByCategory(pageIndex, keyword, pageSize, listType)
    }

    override fun onDataLoaded(wallpaperList: ArrayList<WallPaperBean>) {
        // Page 1 replaces the list, covering both the first load and a refresh; later pages are
        // appended.
        if (pageIndex == 1) {
            finishRefreshing()
            wallPaperListAdapter.setList(wallpaperList)

            // The empty view is built only when a context is attached, because the inflater needs
            // one.
            if (wallpaperList.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(context).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                )
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .setText(emptyTextFor(keyword))    // 设置文字
                wallPaperListAdapter.setEmptyView(emptyView)
            }
        } else {
            wallPaperListAdapter.addData(wallpaperList)
        }

        // A short page ends load-more: with pageSize 10, a reply of 7 items ends it and pageIndex
        // stays put, while 10 items advance pageIndex to 2. A keyword matching the decoded
        // constant ends it after any page.
        if (wallpaperList.size < pageSize || keyword == StringDecoder.decrypt("")) {
            wallPaperListAdapter.loadMoreModule
                .loadMoreEnd() // 所有内容加载完毕
        } else {
            wallPaperListAdapter.loadMoreModule.loadMoreComplete()
            pageIndex++ // 页码加1
        }
    }

    /**
     * 加载首页或刷新的时候
     */
    private fun resetToFirstPage() {
        pageIndex = 1

        loadData()
    }

    override fun onLoadError(message: Int) {
        try {
            finishRefreshing()
            wallPaperListAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }

        // A failure on the first page shows the same empty view as an empty result; a failure on a
        // later page leaves the loaded items in place.
        if (pageIndex == 1 && context != null) {
            val emptyView = LayoutInflater.from(context).inflate(
                R.layout.layout_empty_for_wallpaper_list,
                null
            )
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                .setText(emptyTextFor(keyword))    // 设置文字
            wallPaperListAdapter.setEmptyView(emptyView)
        }
    }

    fun finishRefreshing() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {

        }
    }

    /**
     * Runs on the main thread. Only the first item whose id matches is changed, and only the first
     * true flag, in the order collect, like, cancel collect, cancel like, takes effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperClickState) {
        val wallpaperList = wallPaperListAdapter.data as ArrayList<WallPaperBean>
        for (wallpaper in wallpaperList) {
            if (wallpaper.id == event.wallpaperId) {
                if (event.isClickCol) {
                    //点击了收藏，直接将壁纸详情对象对应累加一个收藏数量和收藏状态
                    wallpaper.collectNum++
                    wallpaper.collectStatus = true
                } else if (event.isClickLike) {
                    //点击了点赞，直接将壁纸详情对象对应累加一个点赞数量和点赞状态
                    wallpaper.likeNum++
                    wallpaper.likeStatus = true
                } else if (event.isClickCancelCol) {
                    //点击了取消收藏，直接将壁纸详情对象对应减少一个收藏数量并取消收藏状态
                    wallpaper.collectNum--
                    wallpaper.collectStatus = false
                } else if (event.isClickCancelLike) {
                    //点击了取消点赞，直接将壁纸详情对象对应减少一个点赞数量并取消点赞状态
                    wallpaper.likeNum--
                    wallpaper.likeStatus = false
                }
                Tag.log(StringDecoder.decrypt("") + wallpaper)
                break
            }
        }
    }

    /**
     * Balances the registration made in initLazyData.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 解除EventBus的注册
        EventBus.getDefault().unregister(this)
    }


}
