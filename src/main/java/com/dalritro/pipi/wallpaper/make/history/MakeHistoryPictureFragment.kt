/*
 * Shows a paged, pull-to-refresh, two-column grid of WallPaperBean items and opens the detail
 * screen when one is tapped. Pages come from a lazily created HomePresenter, whose wallpaper
 * callback is replaced in initData so its results go to showRecommend and showError.
 * onWallPapersLoaded and onLoadError drive the adapter's load-more state. pageIndex is shared
 * state: a refresh resets it to 1, each non-empty page advances it, and subclasses reach it
 * through getPage and setPageIndex.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder
import unnamed.WallPaperListView
import unnamed.WallPaperView
import unnamed.WallpaperListState

open class MakeHistoryPictureFragment : BaseFragment(),WallPaperListView{

    /**
     * The presenter is built on first use, whether that is from initData or loadData.
     */
    private val homePresenterLazy=lazy {
        HomePresenter(this)
    }

    private val adapter=
        MakeHistoryAdapter()

    /**
     * The next page to request, counting from 1; page 1 replaces the list and later pages are
     * appended.
     */
    private var pageIndex:Int=1

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun initRecyclerView() {
        rcvWallpaperListFrag.layoutManager=GridLayoutManager(requireContext(),2)
        rcvWallpaperListFrag.adapter=adapter
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initData() {
        getPresenter().replaceWallPaperCallback(object : WallPaperView {
            override fun showWallPapers(list: ArrayList<WallPaperBean>) = showRecommend(list)
            override fun showError() = this@MakeHistoryPictureFragment.showError()
        })
        adapter.loadMoreModule.loadMoreView = LoadMoreAdapter(requireContext(),getSourceKey())
        // Load-more fires when two items remain before the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initListeners() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            openDetail(quickAdapter.data as ArrayList<WallPaperBean>, position)
        }
        srlWallPaperList.setOnRefreshListener {
            // The reset comes before loading so that the result takes the replace path in
            // onWallPapersLoaded.
            pageIndex=1
            loadData()
        }
    }


    private fun getSourceKey(): String {
        return StringDecoder.decode("")
    }

    fun getPage()=pageIndex
    fun getPresenter() = homePresenterLazy.value

    fun setPageIndex(index:Int){
        pageIndex=index
    }

    private fun showEmptyView() {
        val emptyView=LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list,null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text=StringDecoder.decode("")
        adapter.setEmptyView(emptyView)
    }

    /**
     * Open so that a subclass can launch detail with another type; this one passes type 1 with the
     * MAKE_FOR_MINE tag.
     */
    open fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.DetailLauncher.launch(requireContext(),
            WallpaperListState(
                list,
                position
            ),
            pageTag = PageTag.MAKE_FOR_MINE,
            type = 1
        )
    }

    override fun loadData() {
        getPresenter().loadWallPaperList(pageIndex)
    }

    override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        finishRefreshing()

        // Example: with pageIndex 1 and six items, the list is replaced and pageIndex becomes 2. A
        // later empty result appends nothing, does not advance, and ends load-more.
        if (pageIndex==1){
            // An empty first page also installs the empty view before setList clears the items.
            if(wallPapers.size==0){
                showEmptyView()
            }
            adapter.setList(wallPapers)
        }else
            adapter.addData(wallPapers)

        if(wallPapers.size==0){
            adapter.loadMoreModule.loadMoreEnd()
        }else {
            pageIndex++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * The code is ignored and pageIndex is unchanged, so the next load-more request asks for the
     * same page.
     */
    override fun onLoadError(code: Int) {
        finishRefreshing()
        adapter.loadMoreModule.loadMoreFail()
    }

    /**
     * Any exception from finishRefresh is swallowed, so the load callbacks still update the
     * adapter afterwards.
     */
    private fun finishRefreshing() {
        try {
             srlWallPaperList.finishRefresh()
        }catch (e:Exception){
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
