/*
 * Shows wallpaper search results in a two-column grid and pages through them ten at a time.
 * search() sets the keyword, resets the page to 1 and asks the HomeDataLoader presenter for data.
 * The presenter answers through showWallPapers or onLoadError. Those fill the adapter with ads
 * mixed in by ListDataHelper and post a SearchResultEvent saying whether anything was found.
 * Scrolling near the end calls loadData again for the next page, and EventBus WallpaperClickState
 * events keep the like and collect counters of listed items current.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_search_result.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsHelper
import unnamed.HomeDataLoader
import unnamed.LoadMoreAdapter
import unnamed.SearchResultEvent
import unnamed.SearchView
import unnamed.StringDecoder
import unnamed.WallpaperClickState
import unnamed.WallpaperListState

/**
 * initView and setListeners only act on the adapter built in setupAdapter, so that must run before
 * them.
 */
class WallpaperList4SearchFragment : BaseFragment(), SearchView {

    /**
     * 搜索来源;
     */
    var sourceType = 0
    /**
     * Created in setupAdapter; results come back through the SearchView callbacks implemented
     * here.
     */
    var presenter: HomeDataLoader? = null
    var adapter: WallPaperListAdapter? = null
    // 搜索关键词;
    var keyword: String = ""
    /**
     * Records where ads were inserted; reset at page 1 so ad positions restart for each new
     * search.
     */
    var dataHelper = ListDataHelper()
    // 当前列表展示的集合;
    var wallpapers = arrayListOf<WallPaperBean>()
    // 当前列表加载的页面;
    var page = 1
    /**
     * Used as request size, preload threshold and end-of-data test: a page with fewer than 10
     * items stops further loading.
     */
    private var pageSize = 10


    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_search_result
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperClickState) {
        // Stays -1 if no listed wallpaper matches the event's id.
        var index = -1
        val list = adapter?.data as ArrayList<WallPaperBean>
        // 只更新第一个匹配的壁纸;
        for (position in 0 until list.size) {
            val bean: WallPaperBean = list[position]
            if (bean.id == event.wallpaperId) {
                bean.apply {
                    // Only the first true flag in this order is applied, so an event with both
                    // isClickCol and isClickLike set only raises collectNum.
                    if (event.isClickCol) {
                        this.collectNum += 1
                        this.collectStatus = true
                    } else if (event.isClickLike) {
                        this.likeNum += 1
                        this.likeStatus = true
                    } else if (event.isClickCancelCol) {
                        this.collectNum -= 1
                        this.collectStatus = false
                    } else if (event.isClickCancelLike) {
                        this.likeNum -= 1
                        this.likeStatus = false
                    }
                    Tag.log(StringDecoder.decode("") + this)
                }
                index = position
                break
            }
        }
        adapter?.notifyItemChanged(index)
    }

    override fun setupAdapter() {
        super.setupAdapter()
        presenter = HomeDataLoader()
        presenter?.setWallPaperListener(this)
        // sourceType is fixed into the adapter here, so withSourceType must be called before
        // setupAdapter runs.
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, true, sourceType).apply {
            setPrimaryAdTag(AdTag.AD_33024)
            setSecondaryAdTag(AdTag.AD_33016)
        }
        adapter?.loadMoreModule?.loadMoreView = LoadMoreAdapter(requireContext(), StringDecoder.decode(""))
        // The load-more listener fires once the list is within pageSize items of its end.
        adapter?.loadMoreModule?.preLoadNumber = pageSize
        // 注册事件;
        EventBus.getDefault().register(this)
    }


    override fun showWallPapers(list: ArrayList<WallPaperBean>, keyword: String) {
        // The first page replaces the list and scrolls to the top; later pages are appended below.
        if (page == 1) {
            rcvWallpaperListFrag.scrollToPosition(0)
            // 记录列表数据, 处理广告位;
            dataHelper.reset()
            // insertAds returns the page with ads placed in it and reports each ad with its
            // position so dataHelper can track it.
            adapter?.setList(dataHelper.insertAds(list) { bean, adPosition ->
                dataHelper.recordAd(bean, adPosition)
            })
            if (list.isNullOrEmpty()) {
                val emptyWallpaper = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyWallpaper)
                EventBus.getDefault().post(SearchResultEvent(sourceType, false))
            } else {
                EventBus.getDefault().post(SearchResultEvent(sourceType, true))
            }
            AnalyticsHelper.track2(StringDecoder.decode(""),
                AnalyticsHelper.buildParams(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (list.isNullOrEmpty()) "" else ""),
                    StringDecoder.decode(if (sourceType == 0) "" else "")))
        } else {
            adapter?.addData(dataHelper.insertAds(list) { bean, adPosition ->
                dataHelper.recordAd(bean, adPosition)
            })
        }
        // A full page of 10 moves page to 2 for the next request; a page of 7 calls loadMoreEnd
        // and no more pages are asked for.
        if (list.size >= pageSize) {
            adapter?.loadMoreModule?.loadMoreComplete()
            page++
        } else {
            adapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    // 执行搜索;
    fun search(keyword: String) {
        this.keyword = keyword;
        // page is reset before loadData so the response is handled as a fresh result rather than
        // appended.
        page = 1
        loadData();
    }

    override fun loadData() {
        super.loadData()
        // With no keyword nothing is requested, including when the load-more hook calls this.
        if (!TextUtils.isEmpty(keyword)) {
            presenter?.loadWallPapers(keyword, sourceType, pageSize, page)
        }
    }

    override fun initView() {
        super.initView()
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }

    override fun onLoadError(code: Int) {
        // Exceptions are swallowed, for example requireContext throwing when the fragment is no
        // longer attached.
        try {
            // page is not increased on error, so the next load-more retries the same page.
            adapter?.loadMoreModule?.loadMoreComplete()
            if (page == 1) {
                val emptyWallpaper = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyWallpaper)
                EventBus.getDefault().post(SearchResultEvent(sourceType, false))
            }
        } catch (_: Exception) {
        }
    }

    fun withSourceType(sourceType: Int): WallpaperList4SearchFragment {
        this.sourceType = sourceType
        return this
    }

    override fun setListeners() {
        super.setListeners()
        adapter?.setOnItemClickListener { adapter, _, position ->
            val items = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.startDetail(requireContext(), WallpaperListState(items, position),
                from = PageTag.SEARCH, moduleType = sourceType)
            // items[position] is the same entry handed to the detail screen above.
            WallPaperModuleHelper.recordWallpaperClick(entrance = 4, wallpaperId = items[position].id)
        }
        // loadData uses the page value already advanced by showWallPapers after a full page.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadData()
        }
    }

}
