/*
 * Shows the themes of one tab as a two-column grid with pull-to-refresh and load-more paging.
 * lazyLoad asks ThemeApi for the current page of the tab's code. ThemeApi answers through
 * onThemeListLoaded, which replaces the list on page 1 and appends on later pages, then either
 * advances page or ends load-more. A refresh resets page to 1 before loading, and item clicks open
 * the detail screen for regular themes.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog
import kotlinx.android.synthetic.main.fragment_theme_item.*
import unnamed.AnalyticsHelper
import unnamed.DailyFlagStore
import unnamed.DialogBuilder
import unnamed.ListPreloader
import unnamed.StringDecoder
import unnamed.ThemeApi
import unnamed.ThemeListListener

class ThemeItemFragment : BaseFragment(), ThemeListListener {

    // 区分类型
    var tabBean: ThemeTabBean? = null
    /**
     * Next page to request. It starts at 1, is set back to 1 on refresh and goes up by one after
     * each full page arrives.
     */
    var page = 1
    /**
     * Response size that counts as a full page; a shorter response ends load-more.
     */
    var pageSize = 10
    val listDataHelper = ListDataHelper()

    private var adapter = ThemeListAdapter()
    /**
     * Created on first use with this fragment as its listener, so loaded lists come back to
     * onThemeListLoaded.
     */
    private val presenter: ThemeApi by lazy { ThemeApi().withThemeListListener(this) }

    private fun refreshData() {
        // Must come before lazyLoad so that the response takes the replace branch in
        // onThemeListLoaded instead of appending.
        page = 1
        lazyLoad()
    }

    fun finishRefresh() {
        try {
            srlTheme.finishRefresh()
        } catch (e: Exception) {
        }
    }


    fun showThemeHint() {
        // Runs only when the list has at least one item and DailyFlagStore reports a pending
        // prompt; the non-cancelable dialog is built around the first item.
        if(adapter.data.size > 0 && DailyFlagStore.isPromptPending()){
            val themeBean = adapter.data[0]
            DialogBuilder.Builder(requireActivity())
                .setCancelable(false)
                .setView(ThemeListHintDialog(requireContext(), themeBean)).show()
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        adapter.notifyDataSetChanged()
    }


    override fun getLayoutId(): Int = R.layout.fragment_theme_item

    override fun onPageSelected(position: Int) {
    }

    override fun onThemeListLoaded(list: ArrayList<ThemeBean>) {
        // First page: stop the refresh header, rebuild the list from scratch and replace the
        // adapter data. If the result is empty and a context is attached, the empty layout is also
        // shown.
        if (page == 1) {
            finishRefresh()
            listDataHelper.reset()
            val dataList = listDataHelper.buildList(list){ item, adType -> listDataHelper.insert(item, adType) }
            adapter.setList(dataList)

            if (dataList.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(context)
                    .inflate(
                        R.layout.layout_empty_for_wallpaper_list,
                        null
                    )
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(listDataHelper.buildList(list){ item, adType -> listDataHelper.insert(item, adType) })
        }

        // With pageSize 10 and page at 2, a response of 10 calls loadMoreComplete and moves page
        // to 3, while a response of 7 calls loadMoreEnd(false) and page stays at 2.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Without a tab code no request is made, and page stays unchanged.
        tabBean?.code?.let { code ->
            presenter.loadThemes(page, 20, code)
        }
    }

    override fun initView() {
        super.initView()
        srlTheme.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvThemeList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvThemeList.adapter = adapter
    }

    override fun initEvent() {
        super.initEvent()
        srlTheme.setOnRefreshListener {
            refreshData()
        }

        ListPreloader.enablePreload(rcvThemeList)
        rcvThemeList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsHelper.track2(
                        StringDecoder.decode(""),
                        AnalyticsHelper.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            itemType = StringDecoder.decode("")
                        )
                    )
                }
            }
        })
    }

    override fun initAdapterListener() {
        super.initAdapterListener()
        adapter.setOnItemClickListener { _, _, position ->
            val entity: ThemeBean = adapter.data[position]
            // Every click is tracked, but only itemType 0 opens ThemeDetailAct, with the id passed
            // as a string; other types do nothing further.
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    objectContent = entity.id.toString()
                )
            )
            //点击主题 itemType==0 跳转详情
            if (entity.itemType == 0) {
                val intent =
                    Intent(requireContext(), ThemeDetailAct::class.java)
                intent.putExtra(ThemeDetailAct.themeBeanKey, entity.id.toString())
                startActivity(intent)
            }

        }
        // Load more requests the page that the previous full response already advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            lazyLoad()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
