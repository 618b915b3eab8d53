/*
 * Shows a paged two-column grid of MagicBean items, with pages fetched by HomePresenter and
 * delivered back through the MagicHomeContract callbacks onLoadSuccess and onLoadError. The page
 * field is the shared state. loadData requests the current page, a first page replaces the list
 * and later pages are appended, and each non-empty result advances page. Pull-to-refresh sets page
 * back to 1, and the load-more module, refresh and the no-network panel all re-enter through
 * loadData. Analytics events are sent on errors, when scrolling stops, when the end of the list is
 * reached, and on item clicks.
 */
package com.dalritro.pipi.wallpaper.magic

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
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.AnalyticsHelper
import unnamed.ListPreloader
import unnamed.LoadMoreAdapter
import unnamed.MagicHomeContract
import unnamed.StringDecoder

open class MagicItemFragment() : BaseFragment(), MagicHomeContract {

    /**
     * Keeps the category so it can be passed to the preview screen. The no-argument constructor
     * leaves category null.
     */
    constructor(categoryBean: CategoryBean) : this() {
        this.category = categoryBean
    }

    var presenter = HomePresenter()
    /**
     * Number of the next page to request. It is 1 only before the first load and after a refresh,
     * and that is what makes onLoadSuccess replace the list rather than append to it.
     */
    var page = 1
    private var adapter = MagicAdapter()
    private val dataHelper = ListDataHelper()
    private var category: CategoryBean? = null
    /**
     * Exceptions are swallowed so that a callback arriving after the view is gone, when
     * requireView throws, does nothing instead of crashing.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        } catch (_: Exception) {
        }
    }

    private fun getSourceKey(): String {
        return StringDecoder.decrypt("")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }

    override fun initData() {
        presenter.attachView(this)
        // Attaching here routes presenter results to onLoadSuccess and onLoadError.
        adapter.loadMoreModule.loadMoreView = LoadMoreAdapter(requireContext(), getSourceKey())
        // Load-more is triggered while two items still remain before the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Rebinds all rows on resume.
        adapter.notifyDataSetChanged()
    }

    override fun loadData() {
        presenter.loadMagicByKeyword(page, StringDecoder.decrypt(""))
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun onLoadSuccess(list: ArrayList<MagicBean>) {
        finishRefreshing()
        // Example: the first response of 20 items replaces the list and page becomes 2, so the
        // next response is appended with addData.
        if (page == 1) {
            // The helper is reset only before building a first page.
            dataHelper.reset()
            adapter.setList(
                dataHelper.buildList(list) { bean, params ->
                    dataHelper.handleAdClick(bean, params)
                }
            )
        } else {
            adapter.addData(
                dataHelper.buildList(list) { bean, params ->
                    dataHelper.handleAdClick(bean, params)
                }
            )
        }
        // An empty page ends load-more. page is not advanced, so a later request asks for the same
        // page again.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any success hides the no-network panel, including a success from a retry.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadError(code: Int) {
        finishRefreshing()
        // Only a first-page failure shows the full-screen retry panel. A later page just completes
        // the load-more state, and since page is unchanged, the same page is requested again.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")
            )
        )
    }

    override fun initListener() {
        super.initListener()
        ListPreloader.attach(requireView().findViewById(R.id.recyclerViewMagic))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsHelper.track2(
                        StringDecoder.decrypt(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decrypt(""), StringDecoder.decrypt(""), action = StringDecoder.decrypt(""), source = StringDecoder.decrypt("")
                        )
                    )
                    // The scroll callback can arrive after the view is destroyed. Checking view
                    // for null first avoids requireView throwing.
                    if (view?.findViewById<RecyclerView>(R.id.recyclerViewMagic) == null) {
                        return
                    }
                    val lm = requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager as GridLayoutManager
                    // Fires only when the last item is fully visible and load-more has already
                    // reported End, meaning an empty page came back.
                    if (lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        AnalyticsHelper.track2(
                            StringDecoder.decrypt(""),
                            AnalyticsHelper.buildParams(
                                StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt("")
                            )
                        )
                    }
                }
            }
        })
        // Tapping the panel retries the current page.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setOnRefreshListener {
                // Resetting to 1 makes the next success replace the list and clear the end state
                // through setList.
                page = 1
                loadData()
            }
    }

    override fun initAdapterListeners() {
        super.initAdapterListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            val magicBean = adapter.data[position] as MagicBean
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    imageId = magicBean.id
                )
            )
            // category is null when the fragment was built with the no-argument constructor.
            MagicPreviewActicity.launch(requireContext(), magicBean, category)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }
}
