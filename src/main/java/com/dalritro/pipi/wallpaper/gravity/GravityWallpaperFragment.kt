package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AnalyticsHelper
import unnamed.GravityListCallback
import unnamed.ListPreloader
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder

/**
 * Shows a paged two-column grid of GravityBean items. HomePresenter fetches each page and reports
 * back through onDataLoaded or onLoadFailed, and the page counter decides whether a result
 * replaces the list or is appended to it.
 */
class GravityWallpaperFragment : BaseFragment(), GravityListCallback {

    private val adapter: GravityAdapter = GravityAdapter()

    private var presenter: HomePresenter = HomePresenter()

    /**
     * Next page to request. It starts at 1, pull-to-refresh sets it back to 1, and it advances
     * only after a non-empty result, so after pages 1 and 2 return items it holds 3.
     */
    private var page = 1

    /**
     * Records the beans and ad slots that have been inserted so far. It is cleared when page 1
     * arrives, so a refresh does not keep entries from the old list.
     */
    private val listDataHelper: ListDataHelper = ListDataHelper()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Redraws every row each time the fragment becomes visible again.
        adapter?.notifyDataSetChanged()
    }

    override fun getLayoutId() = R.layout.fragment_gravity_wallpaper

    override fun initView() {
        presenter.apply {
            // Registers this fragment to receive results. This must happen before loadData runs,
            // because results arrive only through this interface.
            setGravityCallbackNonNull(this@GravityWallpaperFragment)
        }
        val recycler = requireView().findViewById<RecyclerView>(R.id.recyclerView4D)
        //使用 GridLayoutManager 布置 RecyclerView
        recycler.layoutManager = GridLayoutManager(context, 2)

        // The non-null assertion throws if the fragment has no context, so this must run only
        // while the fragment is attached.
        adapter.loadMoreModule.loadMoreView = LoadMoreAdapter(context?.applicationContext!!, getCacheKey())
        // Lets load-more fire a few rows before the real end of the list, so the next page starts
        // loading before the user reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMoreRequested()
        }
        recycler.adapter = adapter
        // Tapping the no-network panel requests the same page again.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            onRetryClick()
        }
    }

    override fun loadData() {
        // Refresh, load-more and retry all call this with the current page. Because only
        // onDataLoaded advances page, a retry repeats the page that failed.
        presenter.loadGravityList(page)
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            onItemClick(position)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).setRefreshHeader(
            ClassicsHeader(context)
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).setOnRefreshListener {
            onRefresh()
        }
    }

    override fun onDataLoaded(beanList: ArrayList<GravityBean>) {
        finishRefreshing()
        // On page 1 the whole list is replaced. On later pages the new rows are appended.
        if (page == 1) {
            listDataHelper.clear()
            // insertAdData hands each bean and ad type to the lambda, which records it in
            // listDataHelper. The list it returns becomes the adapter's data.
            adapter.setNewInstance(listDataHelper.insertAdData(beanList) { bean, adType ->
                listDataHelper.insert(bean, adType)
            })
        } else {
            adapter.addData(listDataHelper.insertAdData(beanList) { bean, adType ->
                listDataHelper.insert(bean, adType)
            })
        }
        // An empty page marks the end of the data. page is not advanced, and the load-more footer
        // switches to its end state.
        if (beanList.size == 0) {
            // 表示没有更多数据了
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the error panel, including a page that returned no items.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadFailed(errorCode: Int) {
        finishRefreshing()
        // If page 1 fails, there is nothing to show, so the error panel appears. A failure on a
        // later page only stops the load-more spinner and leaves the current rows in place.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                fromPage = StringDecoder.decode(""),
                entryTag = StringDecoder.decode(""),
                clickAreaName = StringDecoder.decode(""),
                clickAreaKey = StringDecoder.decode(""),
                emphasizedType = StringDecoder.decode("")
            )
        )
    }
    private fun finishRefreshing() {
        // Any exception is ignored, such as the one requireView throws when a late callback
        // arrives after the view is gone.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (e: Exception) {

        }
    }

    override fun setupScrollListener() {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView4D)
        ListPreloader.attachToGrid(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs only when scrolling stops, so the check below happens once per fling rather
                // than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsHelper.track2(
                        StringDecoder.decode(""),
                        AnalyticsHelper.buildParams(
                            fromPage = StringDecoder.decode(""),
                            entryTag = StringDecoder.decode(""),
                            clickAreaKey = StringDecoder.decode(""),
                            emphasizedType = StringDecoder.decode("")
                        )
                    )
                    val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager as GridLayoutManager
                    //获取最后一个完全显示的item position
                    val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount
                    // Checks that the final row is fully shown. For example, with 20 items,
                    // position 19 must be completely visible.
                    if (lastVisibleItem == totalItemCount - 1) {
                        // Reports reaching the bottom only after loadMoreEnd has marked that no
                        // further pages exist.
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            AnalyticsHelper.track2(
                                StringDecoder.decode(""),
                                AnalyticsHelper.buildParams(
                                    fromPage = StringDecoder.decode(""),
                                    entryTag = StringDecoder.decode(""),
                                    clickAreaName = StringDecoder.decode(""),
                                    clickAreaKey = StringDecoder.decode(""),
                                    emphasizedType = StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            }
        })
    }

    private fun getFallbackText(): String {
        return StringDecoder.decode("")
    }

    /**
     * Passed to LoadMoreAdapter when the load-more footer is built in initView.
     */
    private fun getCacheKey(): String {
        return StringDecoder.decode("")
    }

    private fun onRefresh() {
        // Resetting page to 1 makes onDataLoaded clear listDataHelper and replace the rows instead
        // of appending them.
        page = 1
        loadData()
    }

    private fun onLoadMoreRequested() {
        loadData()
    }

    private fun onRetryClick() {
        loadData()
    }

    private fun onItemClick(position: Int) {
        // adapter.data is the list that insertAdData produced, so the click position indexes it
        // directly.
        val dataList = adapter.data
        // The try covers both the lookup and the tracking call. If either throws, the error is
        // only printed and the preview still opens.
        try {
            val bean = dataList[position]
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    fromPage = StringDecoder.decode(""),
                    entryTag = StringDecoder.decode(""),
                    clickAreaName = StringDecoder.decode(""),
                    clickAreaKey = StringDecoder.decode(""),
                    emphasizedType = StringDecoder.decode(""),
                    ele_id = bean.id
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The preview receives the clicked position and a new ArrayList built from the adapter's
        // rows, so it opens on the same item.
        GravityPreviewActivity.launcher.start(requireContext(), GravityBeanList().apply {
            this.position = position
            this.listData = ArrayList(dataList)
        })
    }
}
