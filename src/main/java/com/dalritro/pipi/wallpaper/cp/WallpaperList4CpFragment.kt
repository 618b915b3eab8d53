/*
 * Shows one category's wallpapers in a two-column grid, with pull-to-refresh, paged load-more, a
 * scroll-to-top button and scroll analytics. The BaseFragment overrides build the adapter and
 * HomePresenter, then the views, then the listeners. Initial load, refresh and load-more all go
 * through requestWallpapers, and the presenter answers through showWallpapers or onError.
 * pageCursor and loadedCount are shared state: a response is treated as a fresh list when
 * pageCursor is 1, and the cursor moves forward only after a full page. Tapping a previewable item
 * opens the detail screen with a filtered list, and WallpaperClickState events from EventBus
 * update like and collect counts on matching items.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_fragment_home_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.StringDecoder
import unnamed.WallpaperClickState
import unnamed.WallpaperListCallback
import unnamed.WallpaperListState

/**
 * 分类壁纸列表
 */
class WallpaperList4CpFragment : BaseFragment(), WallpaperListCallback {

    lateinit var adapter: WallPaperListAdapter

    lateinit var presenter: HomePresenter

    private var wallpapers = ArrayList<WallPaperBean>()

    /**
     * Counts items passed through markItems since the last first-page load, so zero means the next
     * marked item will be the first in the list.
     */
    var loadedCount = 0

    /** 累计加载的条目数 */
    var itemCount = 0

    /**
     * Set through withCategory before loading starts; while it is null, requestWallpapers sends
     * nothing.
     */
    var category: CategoryBean? = null
    /**
     * Returns this so it can be chained right after construction.
     */
    fun withCategory(cat: CategoryBean?): WallpaperList4CpFragment {
        this.category = cat
        return this
    }

    /**
     * True only for a category flagged defaultShow while refreshFlag is still 0; it controls the
     * full-width first cell, the adapter callback and the type-7 marking.
     */
    private fun isDefaultShowCategory(): Boolean {
        return category?.defaultShow == true && refreshFlag == 0
    }

    /**
     * refreshFlag goes to the presenter unchanged with each request; pageCursor is the 1-based
     * page to ask for next; pageSize is both the request size and the threshold for deciding
     * whether more pages remain.
     */
    var refreshFlag: Int = 0
    var pageCursor: Int = 1
    var pageSize: Int = 26

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun setupAdapter() {
        super.setupAdapter()
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, false, 0)
        // Load-more starts when pageSize items are still unseen, so prefetching runs one whole
        // page ahead of the bottom.
        adapter.loadMoreModule.preLoadNumber = pageSize
        if (isDefaultShowCategory()) {
            adapter.setCallback(this)
        }
        // Attaching this fragment as the view is what routes results back to showWallpapers and
        // onError.
        presenter = HomePresenter().apply { attachView(this@WallpaperList4CpFragment) }

        // post waits until the root has been laid out before reading its height; until then
        // rootHeight is 0 and the top button appears after any downward scroll.
        rootView?.post {
            rootHeight = rootView?.height ?: 0
        }
    }

    override fun loadData() {
        super.loadData()
        requestWallpapers()
    }

    /**
     * Every fetch uses the current pageCursor, so a refresh must reset it to 1 before calling
     * this.
     */
    private fun requestWallpapers() {
        category?.let {
            presenter.requestWallpaperList(it.id, pageCursor, pageSize, refreshFlag, category?.name)
        }
    }

    override fun initView() {
        super.initView()

        srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        val layoutManager = GridLayoutManager(context, 2)
        if (isDefaultShowCategory()) {  // 默认展示的分类，首个条目占满一行
            // With two spans, position 0 returns 2 so the first cell fills the row, matching the
            // item that markItems gives type 7.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) 2 else 1
                }
            }
        }
        listHomeTab.layoutManager = layoutManager
        listHomeTab.adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        srlHomeTab.setOnRefreshListener {
            // Page 1 makes showWallpapers replace the list instead of appending to it.
            pageCursor = 1
            requestWallpapers()
        }
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each time scrolling settles an event is tracked; reaching the bottom with
                // nothing left to load is logged and tracked as well.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsHelper.track(
                        StringDecoder.decode(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode("")
                        )
                    )
                    if (listHomeTab == null) return
                    // 获取布局管理器
                    val layoutParams = listHomeTab.layoutManager as GridLayoutManager
                    // With 52 items the target is position 51, so the check passes only when the
                    // last item is fully on screen.
                    if (layoutParams.findLastCompletelyVisibleItemPosition() == layoutParams.itemCount - 1) {
                        // 说明当前屏幕滑到了最后一个Item
                        // 利用这个判断是否滚动到了底部
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) { // 代表已经滑动到了底部
                            Tag.log(StringDecoder.decode(""))
                            AnalyticsHelper.track(
                                StringDecoder.decode(""),
                                AnalyticsHelper.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // dy is negative when scrolling up, so scrollY goes down again; with rootHeight
                // 1000 the button shows once scrollY passes 2000.
                scrollY += dy
                scrollTotal += dy
                // 滑动距离超过根布局高度2倍时展示置顶按钮，否则隐藏
                if (scrollY > rootHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE
                }
            }
        })
        // Zeroing scrollY keeps the threshold check in step with the list being back at the top.
        imgHomeListTop.setOnClickListener {
            // 滚动到顶部
            scrollY = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }
    }


    override fun initAdapterListeners() {
        super.initAdapterListeners()
        adapter.setOnItemClickListener { ba, v, p ->
            if (!DebouncingUtils.isValid(v, 1000)) return@setOnItemClickListener
            openWallpaperDetail(ba, p)
        }
        // pageCursor was already advanced by showWallpapers after the last full page, so this asks
        // for the next page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestWallpapers()
        }
    }

    var itemCount2 = 0

    /**
     * Only item types 0, 1, 2 and 7 open the detail screen, and the click is reported with 4 and
     * the item's id; taps on other types do nothing.
     */
    private fun openWallpaperDetail(ba: BaseQuickAdapter<*, *>, pos: Int) {
        val data = (ba.data as ArrayList<WallPaperBean>)
        val itemType = data[pos].type
        if (itemType == 0 || itemType == 1 || itemType == 2 || itemType == 7) {
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            val wallpaperListState = buildPreviewList(data, pos)
            val context = requireContext()
            DetailPresenter.DetailLauncher.launch(
                context = context,
                state = wallpaperListState,
                from = PageTag.UNKNOWN,
                category = category
            )
            WallPaperModuleHelper.reportWallpaperClick(4, data[pos].id)
        }
    }

    /**
     * 默认展示的分类中，将首个条目的类型设为7，并累计条目数
     */
    private fun markItems(originData: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        // Items are changed in place and copied into a new list; only the first item after a reset
        // gets type 7. A first page of 26 marks item 0 and leaves loadedCount at 26, so a later
        // page marks nothing.
        val data = ArrayList<WallPaperBean>()
        originData.forEach {
            if (isDefaultShowCategory() && loadedCount == 0) {
                it.type = 7
            }
            data.add(it)
            loadedCount++
            itemCount++
        }
        return data
    }

    private fun buildPreviewList(
        originData: ArrayList<WallPaperBean>,
        index: Int
    ): WallpaperListState {
        // Keeps only the previewable types and finds the tapped item again by id. For types
        // [7,3,0,1] with index 2 tapped, the preview list holds the 7, 0 and 1 items and newIndex
        // is 1; if ids repeat, the last match wins.
        val currentItem = originData[index]
        val previewList = ArrayList<WallPaperBean>()

        for (item in originData) {
            if (item.type == 0 || item.type == 1 ||
                item.type == 2 || item.type == 7
            ) {
                previewList.add(item)
            }
        }

        var newIndex = 0
        previewList.forEachIndexed { i, item ->
            if (item.id == currentItem.id) {
                newIndex = i
            }
        }
        return WallpaperListState(previewList, newIndex)
    }

    /**
     * Any exception from finishing the refresh is ignored.
     */
    private fun finishRefreshSafely() {
        try {
            srlHomeTab?.finishRefresh()
        } catch (_: Exception) {

        }
    }

    override fun showWallpapers(wallpapers: ArrayList<WallPaperBean>) {
        // A first load or a refresh; the counters are cleared before markItems so the first item
        // can be marked again.
        if (pageCursor == 1) {
            finishRefreshSafely()

            itemCount2 = 0
            itemCount = 0
            loadedCount = 0
            adapter.setNewData(markItems(wallpapers))
            // 根据请求返回的数据去判断是显示empty界面
            if (wallpapers.size == 0) {
                try {
                    val emptyView =
                        LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    val tvEmptyForWallpaperList = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    tvEmptyForWallpaperList.text = StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (_: Exception) {

                }
            }
        } else {
            // 否则就是加载更多
            adapter.addData(markItems(wallpapers))
        }
        // 返回的数据不少于每页数量时说明还有更多
        if (wallpapers.size >= pageSize) {
            // 加载完成
            adapter.loadMoreModule.loadMoreComplete()
            // With pageSize 26, a full page of 26 moves the cursor from 1 to 2, while 10 items end
            // load-more and leave the cursor unchanged.
            pageCursor += 1
        } else {
            // 加载结束
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Stops the refresh spinner and completes load-more so it can fire again; pageCursor is
     * unchanged, so a retry asks for the same page.
     */
    override fun onError(reqCode: Int) {
        try {
            finishRefreshSafely()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

    var rootHeight: Int = 0
    var scrollTotal = 0

    /**
     * 滚动距离
     */
    var scrollY = 0

    /**
     * Runs on the main thread and updates only the first item whose id matches the event. At most
     * one change is applied, checked in this order: collect, like, cancel collect, cancel like.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperClickState) {
        // Items are changed in place, and nothing here notifies the adapter.
        val dta = adapter.data as ArrayList<WallPaperBean>
        for (item in dta) {
            if (item.id == event.wallpaperId) {
                event.let {
                    if (it.isClickCol) {
                        item.collectNum += 1
                        item.collectStatus = true
                    } else if (it.isClickLike) {
                        item.likeNum += 1
                        item.likeStatus = true
                    } else if (it.isClickCancelCol) {
                        item.collectNum -= 1
                        item.collectStatus = false
                    } else if (it.isClickCancelLike) {
                        item.likeNum -= 1
                        item.likeStatus = false
                    }
                }
                Tag.log(StringDecoder.decode("") + item)
                break
            }
        }
    }
}
