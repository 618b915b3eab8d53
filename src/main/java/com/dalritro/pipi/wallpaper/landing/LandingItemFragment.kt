/*
 * Shows one category's landing items in a two-column grid with pull-to-refresh, paging and
 * load-more. loadPage asks HomePresenter for the current page, and the answer returns to
 * onListLoaded or onLoadError through the LandingItemView callback set in initData. The page field
 * is shared state: a successful non-empty load moves it forward, and a refresh resets it to 1.
 * onListLoaded uses page 1 to decide between replacing the list and appending to it. Item clicks,
 * scroll stops, resumes and errors also send analytics events through AnalyticsHelper.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.AnalyticsHelper
import unnamed.ListPreloader
import unnamed.LandingItemView
import unnamed.LoadMoreAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StringDecoder
import unnamed.VipRouter

/**
 * 落地页面项目页面
 */
open class LandingItemFragment() : BaseFragment(), LandingItemView {
    /**
     * 落地页面 Presenter
     */
    var presenter: HomePresenter = HomePresenter()


    /**
     * RecyclerView 适配器
     */
    private var adapter: LandingItemFragmenAdapter = LandingItemFragmenAdapter()


    /**
     * 当前页数
     */
    var page = 1

    /**
     * 落地页列表
     */
    private var landingList = LandingBeanList()


    /**
     * 分类对象
     */
    private var category: CategoryBean? = null
    /**
     * Builds the rows handed to the adapter from each loaded batch and attaches ad bindings to
     * them; it is reset whenever page 1 is loaded.
     */
    private val listDataHelper = ListDataHelper()


    /**
     * 获取资源ID
     *
     * @return 资源ID
     */
    override fun getLayoutId(): Int = R.layout.fragment_landing_item_layout

    /**
     * Rebinds every visible row from the adapter's current data without making a new request.
     */
    override fun onReloadData() {
        super.onReloadData()
        adapter.notifyDataSetChanged()
    }


    /**
     * 构造函数
     *
     * @param categoryBean CategoryBean
     */
    constructor(categoryBean: CategoryBean) : this() {
        // Only this constructor sets category; with the no-argument constructor it stays null and
        // the preview screen receives null.
        category = categoryBean
    }


    /**
     * 初始化数据
     */
    override fun initData() {
        // Presenter 绑定数据视图
        presenter.setLandingListCallbackNonNull(this)
        // 设置加载更多视图
        adapter.loadMoreModule.loadMoreView = LoadMoreAdapter(requireContext(), getPageName())
        // Lets load-more fire while two items are still left below the visible area, so the next
        // page is requested before the user reaches the end.
        adapter.loadMoreModule.preLoadNumber = 2
    }


    /**
     * 渲染列表
     *
     * @param landingList
     */
    override fun onListLoaded(landingList: ArrayList<LandingBean?>) {

        // 停止刷新
        finishRefreshing()
        // 渲染页面
        if (this.page == 1) {
            // An empty first page installs the empty view; the adapter shows it because setList
            // below receives no rows.
            if (landingList.size == 0) {
                showEmptyView()
            }
            // Resetting before building page 1 makes ad placement start over instead of carrying
            // on from the list being replaced.
            listDataHelper.reset()
            adapter.setList(
                listDataHelper.buildList(landingList.filterNotNull()) { list, type ->
                    listDataHelper.bindAd(list, type)
                }
            )
        } else {
            // For later pages the rows are appended, and listDataHelper keeps its state from
            // earlier pages. Null entries are dropped in both branches.
            adapter.addData(listDataHelper.buildList(landingList.filterNotNull()) { list, type ->
                listDataHelper.bindAd(list, type)
            })
        }


        // 最后一页
        if (landingList.size == 0) {
            // An empty batch marks the end, so load-more stops firing and page is left unchanged.
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            // page moves forward only after a non-empty batch. For example, page 1 returning items
            // sets page to 2, so the next load-more requests page 2.
            this.page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // 隐藏无网络布局
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE

    }


    /**
     * 停止刷新
     */
    private fun finishRefreshing() {
        try {
            // Errors are swallowed because requireView throws when the fragment has no view, which
            // can happen if the result arrives after the view is destroyed.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).finishRefresh()
        } catch (ignore: Exception) {
        }
    }


    /**
     * 加载页面
     */
    override fun loadPage() {
        // Uses this.page, so the caller chooses between refreshing and paging by setting page
        // before calling.
        presenter.searchLandingList(StringDecoder.decrypt(""), this.page)
    }

    override fun loadData() = loadPage()


    /**
     * 初始化 RecyclerView
     */
    override fun initRecyclerView() {
        // Two columns; the scroll listener in initEvents casts this layout manager to
        // GridLayoutManager, so it must be set before any scrolling.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }


    /**
     * 加载列表错误
     *
     * @param errorCode 错误码
     */
    override fun onLoadError(errorCode: Int) {
        try {
            finishRefreshing()
            // page is still 1 only if nothing has loaded yet, so the full no-network layout is
            // shown. After that, a failure affects only the footer.
            if (this.page == 1) {
                // 无网络
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
            } else {
                // Marking the load complete without advancing page lets the next load-more retry
                // the same page.
                adapter.loadMoreModule.loadMoreComplete()
            }

            // Any exception in the error handling or tracking is caught and printed, so a failed
            // analytics call cannot crash the error path.
            val extra = AnalyticsHelper.buildParams(
                pageName = StringDecoder.decrypt(""),
                moduleId = StringDecoder.decrypt(""),
                moduleName = StringDecoder.decrypt(""),
                operatorType = StringDecoder.decrypt(""),
                operatorTargetName = StringDecoder.decrypt(""),
            )
            AnalyticsHelper.track2(StringDecoder.decrypt(""), extra)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 设置监听器
     */
    override fun initListeners() {
        // Tapping the no-network layout retries loadPage, and pull-to-refresh goes through
        // onRefreshTriggered, which reloads from page 1.
        super.initListeners()
        // 点击无网络布局重新加载
        requireView().findViewById<View>(R.id.clNoNetRoot)
            .setOnClickListener { onNoNetRootClick(it) }
        // 设置刷新事件
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
            .setOnRefreshListener { onRefreshTriggered(it) }
    }


    /**
     * 刷新事件
     *
     * @param it RefreshLayout
     */
    private fun onRefreshTriggered(it: RefreshLayout) {
        // Setting page to 1 first makes onListLoaded replace the list and reset the ad helper
        // instead of appending.
        this.page = 1
        loadPage()
    }


    /**
     * 无网络布局点击事件
     *
     * @param it View
     */
    private fun onNoNetRootClick(it: View) {

        // Reloads whatever page is current; it is 1 when this layout is visible, because only a
        // first-page failure shows it.
        loadPage()
    }


    /**
     * 初始化事件
     */
    override fun initEvents() {
        super.initEvents()
        //设置加载更多监听
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
        //给RecyclerView添加ItemClick点击事件
        adapter.setOnItemClickListener { adapter, _, position ->
            onItemClick(
                adapter,
                position
            )
        }

        // 设置滚动事件
        ListPreloader.bind(requireView().findViewById(R.id.recyclerViewLandingItem))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Events fire only when scrolling settles on a non-empty list, not on every
                    // scroll frame.
                    if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                        //滚动停止了
                        if (adapter.data.isNotEmpty()) {
                            val extra = AnalyticsHelper.buildParams(
                                pageName = StringDecoder.decrypt(""),
                                moduleId = StringDecoder.decrypt(""),
                                operatorType = StringDecoder.decrypt(""),
                                operatorTargetName = StringDecoder.decrypt("")
                            )
                            AnalyticsHelper.track2(
                                StringDecoder.decrypt(""),
                                extra
                            )
                            // Throws if no layout manager has been set yet; initRecyclerView sets
                            // it.
                            val layoutManager = requireView().findViewById<RecyclerView>(
                                R.id.recyclerViewLandingItem
                            )
                                .layoutManager
                                ?: throw NullPointerException(StringDecoder.decrypt(""))

                            // Counts only items that are fully on screen, so a partly visible last
                            // row does not count as reaching the end.
                            val lastVisibleItemPosition =
                                (layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
                            val itemCount = layoutManager.itemCount
                            // The second event fires only when the last adapter position is fully
                            // visible and loadMoreEnd has already been reached, meaning the user
                            // has seen the whole list.
                            if (lastVisibleItemPosition == itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                            ) {
                                val extra2 = AnalyticsHelper.buildParams(
                                    pageName = StringDecoder.decrypt(""),
                                    moduleId = StringDecoder.decrypt(""),
                                    moduleName = StringDecoder.decrypt(""),
                                    operatorType = StringDecoder.decrypt(""),
                                    operatorTargetName = StringDecoder.decrypt("")
                                )
                                AnalyticsHelper.track2(
                                    StringDecoder.decrypt(""),
                                    extra2
                                )
                            }
                        }
                    }
                }
            })
    }


    /**
     * 加载更多事件
     */
    private fun onLoadMore() {

        loadPage()
    }


    /**
     * 获取落地页名称
     */
    private fun getPageName(): String {
        // This name is passed to LoadMoreAdapter in initData.
        return StringDecoder.decrypt("")
    }


    /**
     * 列表点击事件
     *
     * @param adapter BaseQuickAdapter<*, *>
     * @param position Int
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // landingList keeps the clicked position together with the adapter's whole current list,
        // so the preview can page through every loaded item starting at the one tapped.
        val dataList = adapter.data as ArrayList<LandingBean?>
        landingList.position = position
        landingList.listData = dataList
        try {
            // The tracking sits inside try so a null entry or a tracking failure is only printed,
            // and navigation below still runs.
            val bean: LandingBean = dataList[position]!!
            val landingParams = AnalyticsHelper.buildParams(
                pageName = StringDecoder.decrypt(""),
                moduleId = StringDecoder.decrypt(""),
                moduleName = StringDecoder.decrypt(""),
                operatorType = StringDecoder.decrypt(""),
                operatorTargetName = StringDecoder.decrypt(""),
                operatorTargetId = bean.id,
            )
            AnalyticsHelper.track2(StringDecoder.decrypt(""), landingParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Skipped when the fragment is no longer attached to an activity.
        activity?.let { LandingPreviewActivity.start(it, landingList, category) }

    }


    /**
     * 界面可见
     */
    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from the preview screen sends this event again.
        val extra = AnalyticsHelper.buildParams(
            pageName = StringDecoder.decrypt(""),
            moduleId = StringDecoder.decrypt(""),
            operatorType = StringDecoder.decrypt(""),
        )
        AnalyticsHelper.track2(StringDecoder.decrypt(""), extra)
    }


    /**
     * 显示空列表布局
     */
    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
            StringDecoder.decrypt("")
        // The adapter shows this view only while its data list is empty.
        adapter.setEmptyView(emptyView)
    }


    /**
     * 添加默认头布局
     */
    private fun addDefaultHead() {
        // Adds the header only when a category is set and its defaultShow is true; the !! throws
        // if defaultShow is null while a category is present.
        if (category != null && category?.defaultShow!!) {
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.fragment_landing_item_default_head, null)
            inflate.setOnClickListener { onDefaultHeadClick(it) }
            adapter.addHeaderView(inflate)
        }
    }


    /**
     * 点击默认头布局
     *
     * @param it View
     */
    private fun onDefaultHeadClick(it: View) {
        val context = requireContext()
        val eventHelper = EventHelper()
        // fromPage is stored on the EventHelper handed to VipRouter when the VIP page is opened.
        eventHelper.fromPage = StringDecoder.decrypt("")
        VipRouter.openVipPage(context, eventHelper)
    }
}
