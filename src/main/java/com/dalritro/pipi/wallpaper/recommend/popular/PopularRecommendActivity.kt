/*
 * Shows one popular-recommended wallpaper in a horizontal, page-snapping list and lets the user
 * download it. setupAdapter registers this activity as the presenter's callback and attaches the
 * adapter, and loadData asks the presenter for results. The presenter answers through
 * showRecommend or showEmptyView, and both first dismiss the progress bar that initView shows.
 * Only the first wallpaper of a result is kept, and onSetWallpaper works on that item, showing the
 * detailProgress overlay while DownloadHelper fetches a missing file.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.DownloadCallback
import unnamed.PopularRecommendView
import unnamed.StringDecoder

class PopularRecommendActivity : BaseActivity(), PopularRecommendView {

    /**
     * Created once per activity; it owns a player that is released in onDestroy.
     */
    private val adapter = PopularRecommendAdapter()
    private var presenter = HomePresenter()
    /**
     * A getter rather than a stored value, so the text is decoded again on each read.
     */
    private val emptyMessage get() = StringDecoder.decrypt("")

    override fun getLayoutId(): Int = R.layout.activity_popular_recommend

    override fun onDestroy() {
        super.onDestroy()
        adapter.releasePlayer()
    }

    companion object {
        /**
         * Takes the activity as a parameter because it lives in the companion; it sends the
         * analytics event before finish so the event is recorded as the screen closes.
         */
        private fun onCloseClick(self: PopularRecommendActivity, view: View) {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            )
            self.finish()
        }

        /**
         * These companion vars belong to the class, not to an instance, so their values are shared
         * by every instance and outlive a single activity.
         */
        var isDownloading = false
        var autoPlayEnabled = false
        /**
         * 2 * 60 * 1000 = 120000 milliseconds, which is two minutes.
         */
        var autoScrollIntervalMillis = 2 * 60 * 1000L
    }

    // ── Callback implementation ───────────────────────────────────────────────────

    override fun showEmptyView(code: Int) {
        AppConfigManager.dismissProgressBar(this)
        // BaseQuickAdapter displays this view when it has no data; inflate gets a null parent, so
        // the view is attached only by the adapter.
        adapter.setEmptyView(
            LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null).apply {
                findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyMessage
            }
        )
    }

    override fun showRecommend(bean: PopularRecommendBean) {
        AppConfigManager.dismissProgressBar(this)
        // A null list and an empty list both fall through to the empty view. For a five-item list
        // only index 0 is passed on, so the pager holds exactly one page.
        if (bean.wallpaperList != null && bean.wallpaperList!!.size > 0) {
            adapter.setNewData(arrayListOf(bean.wallpaperList!![0]))
        } else {
            adapter.setEmptyView(
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null).apply {
                    findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyMessage
                }
            )
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────────

    override fun initView() {
        super.initView()
        // The horizontal layout together with the PagerSnapHelper below makes each item settle as
        // a full page after a swipe.
        findViewById<RecyclerView>(R.id.popularRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Stays visible until showRecommend or showEmptyView dismisses it.
        AppConfigManager.showProgressBar(activity = this)
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.popularRecyclerView))
        findViewById<ImageView>(R.id.popularRecommendClose).setOnClickListener { PopularRecommendActivity.onCloseClick(this, it) }
        // Only logs each new scroll state and does not change what is shown.
        findViewById<RecyclerView>(R.id.popularRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Tag.log(StringDecoder.decrypt("") + newState)
            }
        })
    }

    override fun loadData() {
        presenter.loadPopularRecommend()
    }

    override fun setupAdapter() {
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, StringDecoder.decrypt(""))
        )
        // Writes false under this preference key every time the screen sets up its adapter.
        SPUtils.getInstance().put(StringDecoder.decrypt(""), false)
        // Makes this activity the receiver of showRecommend and showEmptyView before any data is
        // requested.
        presenter.setPopularCallbackNonNull(this)
        findViewById<RecyclerView>(R.id.popularRecyclerView).adapter = adapter
    }

    // ── Actions ───────────────────────────────────────────────────────────────────

    fun onSetWallpaper(v: View) {
        // Uses only adapter.data[0], the single item that showRecommend stored; with no data, a
        // toast is shown instead.
        if (adapter.data.size > 0) {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            )
            val firstItem = adapter.data[0]
            val f = File(WallPaperModuleHelper.getLocalPath(application, firstItem))
            // A download starts only when no file exists at the local path, and the overlay is
            // made visible first so it covers the whole download.
            if (!f.exists()) {
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.VISIBLE
                startDownload(firstItem)
            }
        } else {
            Toast.makeText(applicationContext, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show()
        }
    }

    private fun startDownload(bean: WallPaperBean) {
        // onFailure uses runOnUiThread for its view changes, while onSuccess updates the overlay
        // directly.
        DownloadHelper.download(applicationContext, bean, object : DownloadCallback<WallPaperBean> {
            override fun onSuccess(bean: WallPaperBean) {
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                val f = File(WallPaperModuleHelper.getLocalPath(application, bean))
                f.isFile
            }

            override fun onFailure() {
                runOnUiThread {
                    findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                    Toast.makeText(applicationContext, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show()
                }
            }

            // Progress updates are ignored, so the overlay shows no amount downloaded.
            override fun onProgress(progress: Int, max: Int) {}
        })
    }
}
