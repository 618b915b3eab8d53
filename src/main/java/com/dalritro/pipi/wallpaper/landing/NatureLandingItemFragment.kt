/*
 * Lists the wallpapers of one category in a two-column grid with pull-to-refresh and paged
 * load-more, and opens a preview screen when an item is tapped. The category comes in through the
 * fragment arguments. loadData asks the presenter for the current page, and the presenter answers
 * through onDataLoaded or onLoadError. The page counter decides whether results replace or extend
 * the list, and whether a failure shows the no-network view or just ends load-more. Analytics
 * events are sent on resume, on item taps and when scrolling comes to rest.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.AnalyticsHelper
import unnamed.LandingItemView
import unnamed.ListPreloader
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder

class NatureLandingItemFragment : BaseFragment, LandingItemView {

    /**
     * Built without a view; initData registers this fragment as its landing-list callback.
     */
    private val presenter: HomePresenter = HomePresenter()
    private var categoryBean: CategoryBean? = null
    /**
     * The next page to request. It starts at 1, goes up only in onDataLoaded after a non-empty
     * page, and is set back to 1 by pull-to-refresh.
     */
    private var page: Int = 1
    /**
     * Passed to the preview screen. It is refilled with the current adapter data and the tapped
     * position on every item click.
     */
    private var beanList = LandingBeanList()

    private var adapter = LandingItemFragmenAdapter()

    /**
     * Stops the refresh animation. Any exception from the lookup or the cast is swallowed, for
     * example when there is no view and findCachedView returns null.
     */
    private fun hideRefreshing() {
        try {
            (findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {

        }
    }

    private val cacheKey: String
        get() {
            return StringDecoder.decrypt("")
        }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                action = StringDecoder.decrypt("")
            )
        )
    }

    constructor()

    /**
     * The category is also put into the arguments under "category", so initData can restore it
     * when the fragment is recreated through the no-argument constructor.
     */
    constructor(categoryBean: CategoryBean) : this() {
        this.categoryBean = categoryBean
        arguments = Bundle().apply { putSerializable("category", categoryBean) }
    }

    override fun onLoadError(category: Int) {
        hideRefreshing()
        // A failure on the first page shows the no-network view; on a later page it only closes
        // the pending load-more.
        if (page == 1)
            findCachedView(R.id.clNoNetRoot)!!.visibility = View.VISIBLE
        else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initData() {
        categoryBean = arguments?.getSerializable("category") as CategoryBean?
        presenter.setLandingListCallbackNonNull(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreAdapter(requireContext(), cacheKey)
        // Load-more starts when the list is within two items of its end, not only at the very last
        // item.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun getLayoutId(): Int = R.layout.fragment_landing_item_layout

    override fun initRecyclerView() {
        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).adapter = adapter
        (findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initListeners() {
        super.initListeners()
        // Retrying from the no-network view reloads the current page without resetting it to 1.
        findCachedView(R.id.clNoNetRoot)!!.setOnClickListener {
            loadData()
        }
        (findCachedView(R.id.refreshLandingItem) as SmartRefreshLayout).setOnRefreshListener {
            page = 1
            loadData()
        }
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun getPage(): Int = this.page

    override fun loadData() {
        // Throws if there is no category or if its code is null.
        presenter.searchLandingList(categoryBean?.code!!, page)
    }

    override fun onDataLoaded(list: ArrayList<LandingBean>) {
        hideRefreshing()
        // Page 1 replaces the list and later pages append to it. An empty result ends load-more
        // and leaves page unchanged. For example, page 1 returning 20 items sets page to 2, so the
        // next load-more asks for page 2.
        if (page == 1)
            adapter.setNewData(list)
        else
            adapter.addData(list)
        if (list.size == 0)
            adapter.loadMoreModule.loadMoreEnd()
        else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        findCachedView(R.id.clNoNetRoot)!!.visibility = View.GONE
    }

    override fun initEvents() {
        super.initEvents()
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        adapter.setOnItemClickListener { _, _, position ->
            var beans = adapter.data as ArrayList<LandingBean>
            // The preview receives the whole loaded list plus the tapped index, not just the
            // tapped item.
            beanList.setPosition(position)
            beanList.setListData(beans)
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
            // The preview is started only while the fragment is attached to an activity.
            activity?.let {
                LandingPreviewActivity.start(it, beanList, categoryBean)
            }
        }
        ListPreloader.attach(findCachedView(R.id.recyclerViewLandingItem) as RecyclerView)
        (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only when scrolling comes to rest and at least one item has been loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !(adapter.data.isEmpty())) {
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""),
                            action = StringDecoder.decrypt("")
                        )
                    )
                    val layoutManager: GridLayoutManager = (findCachedView(R.id.recyclerViewLandingItem) as RecyclerView)
                        .layoutManager as GridLayoutManager
                    // A second event is sent only when the last item is fully visible and
                    // load-more is already in its end state, meaning every available page has been
                    // loaded and scrolled through.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        //滚动到底了
                        AnalyticsHelper.track2(
                            StringDecoder.decrypt(""),
                            AnalyticsHelper.buildParams(
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt("")
                            )
                        )
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cached views, which belong to the view hierarchy just destroyed.
        clearViewCache()
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Caches lookups by id. A lookup that finds nothing, including when there is no view, is not
     * cached.
     */
    override fun findCachedView(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
}
