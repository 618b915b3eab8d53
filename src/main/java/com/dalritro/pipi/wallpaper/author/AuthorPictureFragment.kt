/*
 * Shows one author's wallpapers in a two-column grid inside a refresh layout, with paged loading.
 * loadData asks HomePresenter for page `page` of results for authorName. Results return through
 * the WallPaperCallback methods, which this fragment registers for in initData. Those methods fill
 * or extend the adapter, advance the page, and tell the load-more module whether more remains.
 * Tapping a cell opens the detail screen with the whole loaded list and the tapped index.
 */
package com.dalritro.pipi.wallpaper.author

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder
import unnamed.WallPaperCallback
import unnamed.WallpaperListState

/**
 * @Description 作者详情列表--图片
 */
open class AuthorPictureFragment() : BaseFragment(),
    WallPaperCallback {
    private val adapter = AuthorAdapter()
    /**
     * Next page to request, starting at 1. A response while it is 1 replaces the list, and later
     * responses append. It advances only when a response is non-empty.
     */
    var page = 1
    var authorName: String = ""
    val homePresenter by lazy {
        HomePresenter()
    }
    constructor(authorName: String) : this() {
        this.authorName = authorName
    }

    private fun getRequestTag(): String {
        return StringDecoder.decrypt("")
    }

    override fun initData() {
        homePresenter.setWallPaperCallback(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreAdapter(requireContext(), getRequestTag())
        // Load-more fires when two items remain before the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).run {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@AuthorPictureFragment.adapter
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(
            ClassicsHeader(requireContext())
        )

    }

    override fun loadData() {
        homePresenter.loadWallPaperByKeyword(page, authorName, 1)
    }

    override fun initListener() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            openDetail(adapter.data as ArrayList<WallPaperBean>,position)
        }
    }

    override fun onWallPaperLoaded(wallpaperList: ArrayList<WallPaperBean>) {
        finishRefreshing()
        if (page == 1) {
            adapter.setList(wallpaperList)
        } else {
            adapter.addData(wallpaperList)
        }
        // An empty page marks the end, so load-more stops. For example, after pages 1 and 2
        // arrive, page is 3. An empty page 3 leaves it at 3.
        if (wallpaperList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            ++page
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onLoadFailed(code: Int) {
        finishRefreshing()
    }

    private fun finishRefreshing() {

        // requireView throws when the fragment has no view, such as a response arriving after
        // onDestroyView. The empty catch ignores that case.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (exception: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun openDetail(data: ArrayList<WallPaperBean>, initPosition: Int) {
        DetailPresenter.launcher.launch(requireContext(), WallpaperListState(data, initPosition), 0, PageTag.AUTHOR_VIEW, null, 1)
    }
}
