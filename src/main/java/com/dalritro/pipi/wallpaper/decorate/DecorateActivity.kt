/*
 * Shows a paged two-column wallpaper grid for the decorate tab and opens a detail screen when an
 * item is tapped. setupData creates the adapter and presenter, initViews attaches the adapter to
 * the list, and initListeners wires pull-to-refresh, load-more, the scroll-to-top button and item
 * clicks. The adapter is lateinit, so setupData must run before initViews or initListeners touch
 * it. loadData asks the presenter for a page, and the presenter answers through onWallPagesLoaded
 * or onLoadFailed, which move pageNumber and the ad counters. EventBus events change the like and
 * collect counts of the matching item in place.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DecorateView
import unnamed.HomeFootProvider
import unnamed.StringDecoder
import unnamed.WallpaperClickState

/**
功能简介：装饰tab对应的activity界面
 */
class DecorateActivity : BaseActivity(), DecorateView {
    /**
     * Page 1 replaces the whole list and later pages are appended; the number only advances after
     * a full page arrives.
     */
    var pageNumber = 1//当前页码数
    /**
     * Serves as the request size, as the test for whether more pages exist, and as the load-more
     * preload count.
     */
    var pageSize = 26//每页数量
    /**
     * Running sum of vertical scroll deltas; it is reset only by the scroll-to-top button.
     */
    var scrollOffset = 0//列表上下滚动距离
    /**
     * Stays 0 until the posted layout callback runs, so until then any downward scroll shows the
     * top button.
     */
    var rootHeight = 0//用于获取根部局高度
    /**
     * Counts items across all pages so ad slots keep their spacing between pages; reset when page
     * 1 loads.
     */
    var adCounter = 0 // 列表内广告计数器
    var totalCount = 0 //列表内数据总数
    lateinit var presenter: HomePresenter //请求数据管理器

    private val wallPaperList: ArrayList<WallPaperBean> = ArrayList()
    lateinit var adapter: WallPaperListAdapter//列表适配器对象

    private fun finishRefresh() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

    //标记广告位的方法
    private fun markAdSlots(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        // With no cached config the defaults are 7 and 3.
        val config = AdManager.getCachedAdConfig()
        val slideInterval = config?.slideInterval ?: 7
        val showInterval = config?.showInterval ?: 3

        val result = ArrayList<WallPaperBean>()
        // With the defaults, items at counter 3 get type 1 and items at 10, 17, 24 get type 2,
        // because (10-3)%7==0; only items whose type is still 0 are changed, and they are changed
        // in place.
        list.forEach { item ->
            // 首个广告位
            if (showInterval == adCounter && item.type == 0) {
                item.type = 1
            }
            // 后续广告位
            else if (adCounter - showInterval > 0 &&
                (adCounter - showInterval) % slideInterval == 0 &&
                item.type == 0
            ) {
                item.type = 2
            }
            result.add(item)
            adCounter++
            totalCount++
        }
        return result
    }

    //加载页面数据
    private fun loadWallPages() = presenter.loadWallPapers(pageNumber, pageSize)

    //打开详情页操作
    private fun openDetail(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Ignores repeat clicks on the same view within 1000 ms.
        if (!DebouncingUtils.isValid(view, 1_000)) {
            return
        }
        val data = adapter.data as ArrayList<WallPaperBean>
        data[i].let { item ->
            DecorateDetailActivity.start(this, item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperClickState) {
        // Only the first item whose id matches is changed, and only the first true flag in the
        // order collect, like, cancel collect, cancel like is applied.
        val datas: ArrayList<WallPaperBean> = adapter.data as ArrayList<WallPaperBean>
        for (data in datas) {
            if (data.id != event.wallpaperId) {
                continue
            }
            if (event.isClickCol) {
                data.collectNum += 1
                data.collectStatus = true
            } else if (event.isClickLike) {
                data.likeNum += 1
                data.likeStatus = true
            } else if (event.isClickCancelCol) {
                data.collectNum -= 1
                data.collectStatus = false
            } else if (event.isClickCancelLike) {
                data.likeNum -= 1
                data.likeStatus = false
            }
            Tag.log(StringDecoder.decrypt("") + data)
            break
        }
    }

    override fun initViews() {
        super.initViews()
        findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(this))
        // Two items per row.
        val linearLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        //初始化关闭按钮的点击事件
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
        //初始化下拉刷新的监听事件
        findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setOnRefreshListener { resetAndReload() }
        //初始化列表的滚动监听
        findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // The top button appears once the list has scrolled more than twice the root
                // height.
                if (scrollOffset > rootHeight * 2) {
                    findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                        View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                        View.GONE
                }
            }
        })
        //初始化列表置顶按钮点击事件
        findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // The offset is cleared because jumping to position 0 does not replay the scroll
            // deltas.
            scrollOffset = 0
            findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
        adapter.setOnItemClickListener { adapter, view, i ->
            openDetail(adapter, view, i)
        }
        // Requests pageNumber, which onWallPagesLoaded has already advanced past the last full
        // page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadWallPages()
        }
    }

    private fun resetAndReload() {
        // Going back to page 1 makes onWallPagesLoaded replace the list and reset the ad counters.
        pageNumber = 1
        loadWallPages()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate
    }

    override fun loadData() {
        super.loadData()
        loadWallPages()
    }

    override fun onWallPagesLoaded(list: ArrayList<WallPaperBean>) {
        if (pageNumber == 1) {
            finishRefresh()
            totalCount = 0
            adCounter = 0
            adapter.setList(markAdSlots(list))
            // An empty first page shows the inflated empty view; any failure while inflating it is
            // ignored.
            if (list.size == 0) {
                try {
                    val view = LayoutInflater.from(this)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                        .text = StringDecoder.decrypt("")
                    adapter.setEmptyView(view)
                } catch (e: Exception) {
                }
            }
        } else {
            adapter.addData(markAdSlots(list))
        }
        // With pageSize 26, a page of 26 items allows more loading and advances the page, while 10
        // items ends load-more.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNumber++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * The error code is not used; pageNumber is left unchanged, so the next load-more asks for the
     * same page again.
     */
    override fun onLoadFailed(i: Int) {
        try {
            finishRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    override fun setupData() {
        super.setupData()
        // The adapter takes wallPaperList as its backing data.
        adapter = WallPaperListAdapter(this, wallPaperList, false).apply {
            setAdapterMode(WallPaperListAdapter.AdapterMode.DECORATE)
        }
        adapter.loadMoreModule.loadMoreView = HomeFootProvider(this)
        // Load-more is triggered while up to one page of items is still below the visible area.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter()
        // This activity is handed to the presenter as the receiver of its load results.
        presenter.replaceRecommendListCallback(this)
        // 在视图树可用后获取根部局高度
        findViewById<ConstraintLayout>(R.id.rootView)?.let { layout ->
            layout.post {
                rootHeight = layout.height
            }
        }
    }
}
