/*
 * Shows one category's magic items in a two-column grid and loads them page by page through
 * HomePresenter. Because the fragment registers itself as the presenter's MagicHomeContract
 * callback, results come back through onDataLoaded or onDataError. The `page` counter is the
 * shared state: pull-to-refresh resets it to 1, each non-empty result moves it forward, and
 * `loadData` always asks for the current page. The no-network retry, load-more and refresh
 * therefore all go through that one call. Tapping an item opens a preview screen for that item.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.AnalyticsHelper
import unnamed.ListPreloader
import unnamed.MagicHomeContract

class NatureMagicItemFragment : BaseFragment(), MagicHomeContract {

    companion object {
        private val ARG_CATEGORY = unnamed.StringDecoder.decrypt("")
        fun newInstance(bean: CategoryBean?): NatureMagicItemFragment {
            return NatureMagicItemFragment().also {
                it.arguments = Bundle().also {
                    it.putSerializable(unnamed.StringDecoder.decrypt(""), bean)
                }
            }
        }
    }

    private var category: CategoryBean? = null
    private var presenter = HomePresenter()
    /**
     * 1-based, and holds the next page to request rather than the last page received.
     */
    private var page: Int = 1
    private var adapter = MagicAdapter()

    override fun getLayoutId() = R.layout.fragment_nature_magic_item_layout

    private fun getRequestTag(): String {
        return unnamed.StringDecoder.decrypt("")
    }

    /**
     * Reads the category from the arguments, wires the presenter callback and installs the
     * load-more footer used by the adapter.
     */
    override fun initData() {
        arguments?.let {
            category = it.getSerializable(ARG_CATEGORY) as CategoryBean?
        }
        presenter.setMagicCallbackNonNull(this)
        adapter.loadMoreModule.loadMoreView =
            unnamed.LoadMoreAdapter(
                requireContext(),
                getRequestTag()
            )
        // Asks the load-more module to fire while the user is still two items from the end, so the
        // next page starts early.
        adapter.loadMoreModule.preLoadNumber = 2
    }


    override fun loadData() {
        // A missing category or code falls back to an empty keyword instead of skipping the
        // request.
        presenter.loadMagicByKeyword(page, category?.code ?: "")
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@NatureMagicItemFragment.adapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setRefreshHeader(
            ClassicsHeader(
                requireContext()
            )
        )
    }

    override fun onDataLoaded(list: ArrayList<MagicBean>) {
        hideRefresh()
        // Page 1 replaces the whole list, so a refresh drops old items; any later page is
        // appended.
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // An empty result ends load-more and leaves `page` unchanged. For example, an empty page 3
        // keeps `page` at 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            // `page` only moves on a non-empty result, so a page that returned nothing or failed
            // is the one asked for next time.
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onDataError(errorCode: Int) {
        hideRefresh()
        // A first-page failure shows the retry view. A later failure only closes the footer, and
        // because `page` did not move, the next load-more asks for the same page again.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility =
                View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initViewListener() {
        super.initViewListener()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).apply {
            ListPreloader.bindRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        AnalyticsHelper.track2(
                            unnamed.StringDecoder.decrypt(""),
                            AnalyticsHelper.buildParams(
                                unnamed.StringDecoder.decrypt(""),
                                unnamed.StringDecoder.decrypt(""),
                                action = unnamed.StringDecoder.decrypt("")
                            )
                        )
                        // Stops here if the view has no `listHomeTab` child.
                        val listHomeTab = requireView().findViewById<RecyclerView>(R.id.listHomeTab) ?: return

                        val layoutManager = listHomeTab.layoutManager as GridLayoutManager

                        // A second event is sent only when the last item is fully on screen and
                        // load-more has already reached its end.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 && this@NatureMagicItemFragment.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            AnalyticsHelper.track2(
                                unnamed.StringDecoder.decrypt(""),
                                AnalyticsHelper.buildParams(
                                    unnamed.StringDecoder.decrypt(""),
                                    unnamed.StringDecoder.decrypt(""),
                                    unnamed.StringDecoder.decrypt(""),
                                    unnamed.StringDecoder.decrypt("")
                                )
                            )
                        }
                    }
                }
            })
        }
        // Retry loads whatever page is current, which is 1 unless earlier pages succeeded.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setOnRefreshListener {
            // `page` is reset before loading so that the result replaces the list instead of being
            // appended to it.
            page = 1
            loadData()
        }
    }

    private fun hideRefresh() {
        // `requireView` throws once the view is gone, so the catch absorbs presenter results that
        // arrive after the view was destroyed.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        } catch (ignore: Exception) {
        }
    }


    override fun initAdapterListener() {
        super.initAdapterListener()
        // `position` indexes `adapter.data`, and the item at that position is handed to the
        // preview activity as an extra.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(
                    requireContext(),
                    MagicPreviewActicity::class.java
                ).putExtra(unnamed.StringDecoder.decrypt(""), adapter.data.get(position) as MagicBean)
            )
        }
        // Load-more requests the page already advanced by the last successful result.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
