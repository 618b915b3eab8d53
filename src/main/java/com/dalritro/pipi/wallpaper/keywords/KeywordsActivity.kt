/*
 * Shows a two-column grid of wallpapers for one keyword. start sends an analytics event, stores
 * the keyword in a companion field and then launches the activity, which reads that field for its
 * title and for the id it passes to HomePresenter.loadWallPaperPage. Results come back through
 * WallPaperCallback: showWallpapers replaces the whole list and stops the refresh header, while
 * onLoadError only stops the header. Pull-to-refresh, load-more and loadData all call
 * loadWallpapers with the same keyword id. Tapping a tile opens the detail screen with the full
 * list and the tapped index.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import unnamed.AnalyticsHelper
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder
import unnamed.WallPaperCallback
import unnamed.WallpaperListState

/**
 * 相关类型：主页 - 关键词壁纸列表
 */

class KeywordsActivity : BaseActivity(), WallPaperCallback {

    companion object {

        /**
         * Carries the keyword from start into the new activity instance, so it must be set before
         * startActivity. A later start call overwrites it for any instance that reads it
         * afterwards.
         */
        private var keywordBean: KeyWordsBean? = null

        fun start(context: Context, keywordsBean: KeyWordsBean) {
            searchKeyword(keywordsBean)
            keywordBean = keywordsBean
            context.startActivity(Intent(context, KeywordsActivity::class.java))
        }

        // 关键词事件
        private fun searchKeyword(keywordsBean: KeyWordsBean) {

            // Every parameter except sysEleId is a fixed decoded constant, so only the keyword's
            // wd varies between events.
            AnalyticsHelper.track2(StringDecoder.getString(""),
                    AnalyticsHelper.buildParams(
                            evtName = StringDecoder.getString(""),
                            eyName = StringDecoder.getString(""),
                            itemId = StringDecoder.getString(""),
                            sysPageId = StringDecoder.getString(""),
                            sysEleId = keywordsBean.wd
                    ))
        }


    }

    /**
     * One adapter instance is shared by setupViews, setupListeners, initPresenter and
     * showWallpapers.
     */
    private val historyAdapter = MakeHistoryAdapter()

    override fun getLayoutId(): Int = R.layout.activity_keywords

    override fun setupViews() {
        // If no keyword was stored, the title is set to null.
        findViewById<TextView>(R.id.tvTitle).text = keywordBean?.wd
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).apply {
            layoutManager = GridLayoutManager(this@KeywordsActivity, 2)
            adapter = historyAdapter
        }
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            setRefreshHeader(ClassicsHeader(this@KeywordsActivity))
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        // Passes the adapter's current list and the tapped position to the detail screen, tagged
        // as KEYWORDS_VIEW. A null list opens nothing.
        historyAdapter.setOnItemClickListener { adapter, _, position ->
            @Suppress("UNCHECKED_CAST")
            val list = adapter.data as ArrayList<WallPaperBean>?
            if (list == null) return@setOnItemClickListener
            DetailPresenter.DetailLauncher.launch(
                context = this,
                state =  WallpaperListState(
                    list,
                    position
                ),
                pageTag = PageTag.KEYWORDS_VIEW,
                fromType = 0
            )
        }
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            setOnRefreshListener {
                loadWallpapers()
            }
        }
    }
 

    override fun loadData() = loadWallpapers()

    // 加载壁纸数据
    override fun loadWallpapers() {
        // With no stored keyword, the method returns before any request is made.
        val id = keywordBean?.id ?: return
        homePresenter.loadWallPaperPage(id)
    }
    /**
     * The presenter is created lazily, on its first use from initPresenter or loadWallpapers.
     */
    val homePresenter by lazy {
        HomePresenter(this)
    }

    private fun getSourceTag(): String {
        return StringDecoder.getString("")
    }

    override fun initPresenter() {
        // Registers this activity as the receiver, so showWallpapers and onLoadError get the
        // presenter's results.
        homePresenter.setWallPaperCallback(this)
        historyAdapter.loadMoreModule.setOnLoadMoreListener {
            loadWallpapers()
        }
        historyAdapter.loadMoreModule.loadMoreView = LoadMoreAdapter(this, getSourceTag())
        // Load-more starts when the list is within 2 items of its end.
        historyAdapter.loadMoreModule.preLoadNumber = 2
    }

    /**
     * setList replaces the data rather than appending to it. loadMoreEnd then marks the list as
     * complete, so no more load-more requests fire.
     */
    override fun showWallpapers(list: ArrayList<WallPaperBean>) {
        finishRefresh3()
        historyAdapter.setList(list)
        historyAdapter.loadMoreModule.loadMoreEnd()
    }
    /**
     * Any exception from finding or finishing the refresh layout is ignored.
     */
    private fun finishRefresh3() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (_: Exception) {
        }
    }
    override fun onLoadError(errorCode: Int) {
        finishRefresh3()
    }

}
