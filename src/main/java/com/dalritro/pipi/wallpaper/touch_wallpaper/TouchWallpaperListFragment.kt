/*
 * Shows a two-column grid of touch wallpapers fetched page by page through
 * HomePresenter.searchWallPapers, 20 items per request. The page field is shared state across
 * every trigger: pull-to-refresh resets it to 1, and onDataLoaded advances it after each non-empty
 * result, so postData requests the right page whether called by refresh, load-more or a tap on the
 * no-network view. Results go to onDataLoaded and failures to onLoadError, and both use page == 1
 * to choose between first-page and later-page handling. Tapping an item opens
 * TouchWallpaperDetailAct with the tapped bean.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.fragment_touch_wallpaper_list.*
import unnamed.AnalyticsHelper
import unnamed.ListPreloader
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder

class TouchWallpaperListFragment : BaseFragment() {

    private var homePresenter = HomePresenter()
    /**
     * Next page to request; it starts at 1 and only moves forward after a page returns at least
     * one item.
     */
    private var page = 1

    private var adapter = TouchWallpaperListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_touch_wallpaper_list
    }

    override fun initView() {
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun postData() {
        // Asks for 20 items of the current page; showDialog is the failure callback and sendData
        // receives the raw result list.
        homePresenter.searchWallPapers(page, 20,
            StringDecoder.decode(""), StringDecoder.decode(""),
            showDialog = { onLoadError() },
            sendData = {
                val data = arrayListOf<TouchWallpaperBean>()

                for (item in it) {
                    // Only TouchWallpaperBean entries are kept, so a result holding only other
                    // types counts as an empty page and ends paging.
                    if (item is TouchWallpaperBean) {
                        data.add(item)
                    }
                }

                onDataLoaded(data)
            }
        )
    }

    override fun initListener() {
        super.initListener()

        ListPreloader.attach(rcvList)

        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Runs only when scrolling stops, so the checks below happen once per scroll
                // gesture rather than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //埋点 ===================
                    AnalyticsHelper.track2(
                        StringDecoder.decode(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            page = StringDecoder.decode("")
                        )
                    )

                    // The ?: return skips the rest when the synthetic view lookup yields null.
                    rcvList ?: return

                    val manager = rcvList.layoutManager as GridLayoutManager

                    // Scrolled to the last item and there is nothing more to load
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1) {
                        // End is set by loadMoreEnd in onDataLoaded after an empty page, so this
                        // fires only at the bottom once the last page is in; with 40 items loaded
                        // and the third request empty, position 39 fully visible triggers it.
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            //埋点 ===================
                            AnalyticsHelper.track2(
                                StringDecoder.decode(""),
                                AnalyticsHelper.buildParams(
                                    StringDecoder.decode(""),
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
        })

        // Retries with the current page, which a failed request never advanced.
        clNoNetRoot.setOnClickListener {
            postData()
        }

        refreshView.setOnRefreshListener {
            // Reset first so onDataLoaded sees page 1 and replaces the list instead of appending
            // to it.
            page = 1
            postData()
        }
    }

    override fun initAdapterListener() {
        super.initAdapterListener()

        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->

            val bean = baseQuickAdapter.data[position] as TouchWallpaperBean

            // The try block keeps an exception from the tracking call, such as one from
            // bean.id.toInt(), from stopping the detail screen launch below.
            try {
                //暗暗打个点
                AnalyticsHelper.track2(
                    StringDecoder.decode(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        resId = bean.id.toInt()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            TouchWallpaperDetailAct.LAUNCHER.launch(requireContext(), bean, tag = PageTag.TOUCH_WALLPAPER_TAB)
        }

        // Reuses postData; page was already advanced by the previous successful load.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun initLoadMoreState() {
        adapter.loadMoreModule.loadMoreView = LoadMoreAdapter(requireContext(), getPageKey())
        // Load-more fires when two items remain before the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getPageKey(): String {
        return StringDecoder.decode("")
    }

    fun onLoadError() {
        //load失败 暗暗记录 埋点 ==========================
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        finishRefreshing()

        // A failed first page has nothing to show, so the no-network view appears; on later pages
        // the loaded items stay and load-more is just completed so it can run again.
        if (page == 1) {
            clNoNetRoot?.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    fun onDataLoaded(data : ArrayList<TouchWallpaperBean>) {

        finishRefreshing()

        if (page == 1) {
            adapter.setList(data)
        } else {
            adapter.addData(data)
        }

        // An empty page ends load-more and leaves page unchanged; for example, page 3 returning 20
        // items makes page 4, then page 4 returning none calls loadMoreEnd and page stays 4.
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Hidden on every success, including a retry started from the no-network view.
        clNoNetRoot?.visibility = View.GONE
    }

    private fun finishRefreshing() {
        // The ?. skips the call when the synthetic view lookup yields null.
        refreshView?.finishRefresh()
    }

    override fun lazyLoad() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
