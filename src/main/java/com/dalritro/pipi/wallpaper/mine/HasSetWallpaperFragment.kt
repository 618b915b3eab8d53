/*
 * Shows wallpapers the user has already set as a two-column grid of pages fetched through
 * WallPaperApi, with pull-to-refresh and load-more. initView builds the lateinit adapter and
 * registers with EventBus, so it must run before setupViews or setListeners touch the adapter.
 * loadData asks for page loadType, and the answer arrives in onDataLoaded or onLoadError, which
 * replace or append items and decide whether more pages exist. Like and collect events from
 * EventBus change the counts of matching items in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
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
import kotlinx.android.synthetic.main.fragment_has_set_wallpaper.*
import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder
import unnamed.WallPaperApi
import unnamed.WallPaperListView
import unnamed.WallpaperClickState
import unnamed.WallpaperListState

/**
 * 已设置过的壁纸
 */
class HasSetWallpaperFragment : BaseFragment(), WallPaperListView {

    internal var pageNum: Int = 0
    internal var wallPaperList = arrayListOf<WallPaperBean>()
    internal lateinit var adapter: WallPaperListAdapter
    private val presenter by lazy {
        WallPaperApi(this)
    }
    /**
     * Moves forward only after a full page arrives, so a short page or an error leaves it pointing
     * at the same page.
     */
    internal var loadType = 1   //当前页码，刷新时重置为1

    private var pageSize = 10 //每页条目数

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }

    fun withPageNum(pageNum: Int): HasSetWallpaperFragment {
        this.pageNum = pageNum
        return this
    }

    override fun setupViews() {
        super.setupViews()
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }

    override fun initView() {
        super.initView()
        adapter = WallPaperListAdapter(requireActivity(), wallPaperList, false, pageNum)
        adapter.loadMoreModule.loadMoreView = LoadMoreAdapter(requireContext(), getEmptyMessage())
        // Reuses the page size as the preload distance, so load-more starts before the user
        // reaches the last row.
        adapter.loadMoreModule.preLoadNumber = pageSize
        EventBus.getDefault().register(this)
    }

    override fun onDataLoaded(wallPaperList: ArrayList<WallPaperBean>) {
        // Page 1 comes from a first load or a refresh, so the list is replaced; later pages are
        // appended.
        if (loadType == 1) {
            finishRefresh5()

            adapter.setNewData(wallPaperList)
            // The empty view is built only when the fragment still has a context.
            if (wallPaperList.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.tvEmptyForWallpaperList.text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(wallPaperList)
        }
        // With pageSize 10, a page of 10 marks loading complete and moves loadType from 1 to 2. A
        // page of 7 calls loadMoreEnd, so no further pages are requested.
        if (wallPaperList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            loadType++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Later-page errors only stop the spinners, keeping the current items; a first-page error also
     * shows the empty view.
     */
    override fun onLoadError(pageTag: Int) {
        try {
            finishRefresh5()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (ignored: Exception) {
        }
        if (loadType == 1 && context != null) {
            val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.tvEmptyForWallpaperList.text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    /**
     * Any exception from finishing the refresh is swallowed, so the data callbacks carry on
     * regardless of the view's state.
     */
    fun finishRefresh5() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (ignored: Exception) {
        }
    }

    //刷新
    private fun reloadData() {
        // Resetting to 1 makes onDataLoaded replace the list instead of appending to it.
        loadType = 1
        loadData()
    }

    override fun loadData() {
        super.loadData()
        presenter.fetchWallPapers(loadType, pageSize, pageNum)
    }

    override fun setListeners() {
        super.setListeners()
        srlWallPaperList.setOnRefreshListener {
            reloadData()
        }

        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val wallPaperList = quickAdapter.data as ArrayList<WallPaperBean>
            DetailPresenter.DetailLauncher.launch(
                requireContext(),
                WallpaperListState(wallPaperList, position),
                pageTag = PageTag.MINE,
                tabId = pageNum
            )
            WallPaperModuleHelper.launch(4, wallPaperList[position].id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun getEmptyMessage(): String {
        return StringDecoder.decode("")
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handled on the main thread. Only the first item whose id matches is changed. The flags are
     * checked in this order: collect, like, cancel collect, cancel like, and only the first true
     * one applies. For example, collectNum 5 with isClickCol becomes 6 with collectStatus true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(wallpaperClickState: WallpaperClickState) {
        val data = adapter.data as ArrayList<WallPaperBean>
        for (bean in data) {
            if (bean.id == wallpaperClickState.wallpaperId) {
                if (wallpaperClickState.isClickCol) {
                    bean.collectNum += 1
                    bean.collectStatus = true
                } else if (wallpaperClickState.isClickLike) {
                    bean.likeNum += 1
                    bean.likeStatus = true
                } else if (wallpaperClickState.isClickCancelCol) {
                    bean.collectNum -= 1
                    bean.collectStatus = false
                } else if (wallpaperClickState.isClickCancelLike) {
                    bean.likeNum -= 1
                    bean.likeStatus = false
                }
                Tag.log(StringDecoder.decode("") + bean)
                break
            }
        }
    }
}
