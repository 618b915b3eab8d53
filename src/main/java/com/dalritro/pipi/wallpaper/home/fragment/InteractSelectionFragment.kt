/*
 * Shows a two-column grid of wallpapers fetched page by page from the presenter, with
 * pull-to-refresh, a tap-to-retry no-network view, load-more paging and analytics events on scroll
 * stop and on failure. The adapter is built in setupAdapter, attached in setupRecyclerView and
 * wired in setAdapterListeners; the adapter field must be assigned before the other two touch it.
 * Refresh and retry go through resetAndLoad, and load-more goes straight to loadData. The shared
 * page counter decides whether onDataLoaded replaces the list or appends to it, and whether
 * onLoadFailed shows the no-network view or a load-more failure.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.AnalyticsHelper
import unnamed.ListPreloader
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder

class InteractSelectionFragment() : BaseFragment() {

    var presenter = HomePresenter()

    /**
     * Next page to request; 1 means the result replaces the list, and it only advances after a
     * non-empty page arrives.
     */
    var page = 1
    /**
     * Set only through the secondary constructor.
     */
    private var category: CategoryBean? = null

    private val requestTag: String
        get() = StringDecoder.decrypt("")

    /**
     * Assigned in setupAdapter; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: InteractSelectionListAdapter

    /**
     * Tags each loaded item with an ad type; reset on the first page so tagging restarts with the
     * new list.
     */
    private val dataHelper = ListDataHelper()

    override fun getLayoutId() = R.layout.layout_fragment_interact_selection

    override fun setupAdapter() {
        adapter = InteractSelectionListAdapter(requireActivity())
        adapter.loadMoreModule.loadMoreView = LoadMoreAdapter(
            requireContext(),
            requestTag
        )
        // Starts the next request before the user hits the very end; 20 matches the page size
        // asked for in loadData.
        adapter.loadMoreModule.preLoadNumber = 20
    }

    override fun setupRecyclerView() {
        // Two items per row.
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun setupListeners() {
        super.setupListeners()
        // Tapping the no-network view retries from the first page.
        requireView()
            .findViewById<View>(R.id.clNoNetRoot)
            .setOnClickListener {
                resetAndLoad()
            }
        requireView()
            .findViewById<SmartRefreshLayout>(R.id.srlRefresh)
            .setOnRefreshListener {
                resetAndLoad()
            }
        ListPreloader.bind(requireView().findViewById(R.id.rcvList))
        requireView()
            .findViewById<RecyclerView>(R.id.rcvList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // When scrolling stops, report the list view and, if the last page is fully shown, the end of the list
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !adapter.data.isEmpty()) {
                        AnalyticsHelper.track2(
                            StringDecoder.decrypt(""),
                            AnalyticsHelper.buildParams(
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                d = StringDecoder.decrypt(""),
                                e = StringDecoder.decrypt("")
                            )
                        )

                        // The cast to GridLayoutManager holds because setupRecyclerView installed
                        // one on this same list.
                        val layoutManager = requireView()
                            .findViewById<RecyclerView>(R.id.rcvList)
                            .layoutManager
                        val gridLayoutManager = layoutManager as GridLayoutManager
                        val lastVisibleItemPosition =
                            gridLayoutManager.findLastCompletelyVisibleItemPosition()
                        // Index of the last item: with 40 items this is 39, so the second event
                        // fires only when item 39 is fully visible and the module is in End, which
                        // onDataLoaded sets after an empty page.
                        val itemCount = gridLayoutManager.itemCount - 1
                        if (lastVisibleItemPosition == itemCount && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            AnalyticsHelper.track2(
                                StringDecoder.decrypt(""),
                                AnalyticsHelper.buildParams(
                                    StringDecoder.decrypt(""),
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

    /**
     * Going back to page 1 makes the next result replace the list instead of appending.
     */
    private fun resetAndLoad() {
        this.page = 1
        loadData()
    }

    override fun setAdapterListeners() {
        super.setAdapterListeners()
        // Load-more reuses the page already advanced by the previous success.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        adapter.setOnItemClickListener { _, _, position -> adapter.selectItem(position) }
    }

    /**
     * Asks for `page` with 20 items per page; the failure lambda goes to onLoadFailed and the
     * success lambda to onDataLoaded.
     */
    override fun loadData() {
        presenter.searchWallPapers(
            page, 20, StringDecoder.decrypt(""), StringDecoder.decrypt(""), { this.onLoadFailed() }
        ) { b ->
            this.onDataLoaded(b)
        }
    }

    fun onDataLoaded(data: ArrayList<BaseBean>) {
        finishRefresh2()
        // On the first page an empty result shows the empty view, and the tagged data replaces
        // whatever was listed.
        if (this.page == 1) {
            if (data.size == 0) {
                showEmptyView()
            }
            dataHelper.reset()
            adapter.setNewData(dataHelper.assignAdType(data) { b: BaseBean, type: ListDataHelper.ListAdType ->
                b.apply { coverAdType =
                    type }
            })
        } else {
            adapter.addData(dataHelper.assignAdType(data) { b: BaseBean, type: ListDataHelper.ListAdType ->
                b.apply { coverAdType =
                    type }
            })
        }
        // An empty page ends paging and leaves page unchanged; otherwise page advances. Example:
        // page 3 returns 20 items, so page becomes 4; page 4 returns none, so loadMoreEnd and page
        // stays 4.
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page = page + 1
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Any successful load hides the no-network view, including one shown by an earlier
        // failure.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            .text = StringDecoder.decrypt("")
        adapter.setEmptyView(emptyView)
    }

    /**
     * A first-page failure shows the no-network view; a later one marks load-more as failed with
     * page unchanged, so a retry asks for the same page. The try block covers requireView throwing
     * once the view is gone, and the analytics event is sent either way.
     */
    fun onLoadFailed() {
        try {
            finishRefresh2()
            if (this.page == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreFail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AnalyticsHelper.track2(
            StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        )
    }

    /**
     * Stores the category on the instance; the no-argument constructor leaves it null.
     */
    constructor(category: CategoryBean) : this() {
        this.category = category
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Stops the refresh animation; any exception, such as requireView failing after the view is
     * destroyed, is dropped silently.
     */
    private fun finishRefresh2() {
        try {
            val srlRefresh = requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh)
            srlRefresh.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Redraws every item after the base refresh.
     */
    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter.notifyDataSetChanged()
    }
}
