/*
 * Shows a paged two-column grid of gravity wallpapers with pull-to-refresh and load-more, and
 * keeps each item's like and collect counts in step with click events. onInitData builds the
 * adapter and registers on EventBus; initViews then attaches that adapter, so it must already
 * exist. loadData asks the presenter for the page held in `page`, and the results come back
 * through the GravityView overrides. onDataReceived replaces the list on page 1 or appends to it,
 * and it only moves `page` forward after a full page. onMessageEvent changes the matching item's
 * counts in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GravityView
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder
import unnamed.WallPaperApi
import unnamed.WallpaperClickState

class HasSetGravityWallpaperFragment : BaseFragment(), GravityView {
    lateinit var gravityListAdapter: GravityWallpaperListAdapter
    /**
     * Lazy, so the presenter is built on the first loadData, with this fragment passed in as its
     * GravityView.
     */
    private val presenter: WallPaperApi by lazy { WallPaperApi(this) }

    /** 列表中的数据 */
    var wallPaperList: ArrayList<WallPaperBean> = arrayListOf()
    /** 当前页 */
    var page: Int = 1
    /** 每页条数 */
    private var pageSize: Int = 10


    override fun onInitData() {
        super.onInitData()

        gravityListAdapter = GravityWallpaperListAdapter()
        gravityListAdapter.loadMoreModule.loadMoreView = LoadMoreAdapter(requireContext(), getRequestTag())
        // Load-more is set to start when the list is pageSize items from its end, rather than only
        // at the last item.
        gravityListAdapter.loadMoreModule.preLoadNumber = pageSize
        // Registered here and unregistered in onDestroy, so events still arrive while the view is
        // torn down and rebuilt.
        EventBus.getDefault().register(this)
    }

    private fun getRequestTag(): String {
        return StringDecoder.decode("")
    }

    override fun loadData() {
        super.loadData()
        // Shared by the first load, refresh and load-more. Only the current value of `page`
        // decides which page is fetched.
        presenter.fetchGravities(page, pageSize)
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(requireContext()))
        // Two columns per row.
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = gravityListAdapter
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            // Sets page back to 1 so the result replaces the list instead of being added to it.
            resetPageAndLoad()
        }

        gravityListAdapter.setOnItemClickListener { adapter, view, position ->
            GravityPreviewActivity.launcher.start(requireContext(),
                GravityBeanList().apply {
                    this.position = position
                    // Hands over the whole loaded list and the tapped index so the preview can
                    // page through every item. The cast expects the adapter data to be an
                    // ArrayList<GravityBean>.
                    this.listData = adapter.data as ArrayList<GravityBean>
                }
            )
        }
        gravityListAdapter.loadMoreModule.setOnLoadMoreListener {
            // Needs no page change here, since onDataReceived already moved `page` past the last
            // full page.
            loadData()
        }
    }

    override fun onDataReceived(list: ArrayList<GravityBean>) {
        if (page == 1) {
            finishRefresh4()
            gravityListAdapter.setNewData(list)
            // Only checked on the first page. The context check skips inflating when the fragment
            // is no longer attached.
            if (list.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmptyForWallpaperList = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmptyForWallpaperList.text = getEmptyHint()
                gravityListAdapter.setEmptyView(emptyView)
            }
        } else {
            gravityListAdapter.addData(list)
        }

        // With pageSize 10, a reply of 10 items calls loadMoreComplete and moves page from 1 to 2.
        // A reply of 7 calls loadMoreEnd and leaves page as it is, so no more pages are asked for.
        if (list.size >= pageSize) {
            gravityListAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            gravityListAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadResult(code: Int) {
        // Errors while stopping the spinners are ignored, so the empty view below is still set.
        try {
            finishRefresh4()
            gravityListAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // The empty view is only set while on page 1. On later pages the items already loaded stay
        // on screen.
        if (page == 1 && context != null) {
            val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val tvEmptyForWallpaperList = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            tvEmptyForWallpaperList.text = getEmptyHint()
            gravityListAdapter.setEmptyView(emptyView)
        }
    }

    fun finishRefresh4() {
        try {
            // requireView throws when the fragment has no view. That case is caught here.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }

    }

    private fun getEmptyHint(): String {
        return StringDecoder.decode("")
    }

    private fun resetPageAndLoad() {
        page = 1
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }

    /**
     * Delivered on the main thread, so the adapter's item data is changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(qo: WallpaperClickState) {
        // Scans for the first item with the event's id. Only the first true flag is applied, in
        // the order collect, like, cancel collect, cancel like.
        for (i in gravityListAdapter.data.indices) {
            if (gravityListAdapter.data[i].id == qo.wallpaperId) {
                if (qo.isClickCol) {
                    gravityListAdapter.data[i].collectNum += 1
                    gravityListAdapter.data[i].collectStatus = true
                } else if (qo.isClickLike) {
                    gravityListAdapter.data[i].likeNum += 1
                    gravityListAdapter.data[i].likeStatus = true
                } else if (qo.isClickCancelCol) {
                    gravityListAdapter.data[i].collectNum -= 1
                    gravityListAdapter.data[i].collectStatus = false
                } else if (qo.isClickCancelLike) {
                    gravityListAdapter.data[i].likeNum -= 1
                    gravityListAdapter.data[i].likeStatus = false
                }

                Tag.log(StringDecoder.decode("") + gravityListAdapter.data[i])
                // The ids are taken as unique, so the scan stops at the first match.
                break
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onInitData.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
