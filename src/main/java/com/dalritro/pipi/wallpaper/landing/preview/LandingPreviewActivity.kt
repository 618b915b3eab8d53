/*
 * Pages vertically through the landing wallpapers held in the companion's pendingList, one snapped
 * item at a time. The scroll listener and an initial post both lead to select, which forwards a
 * position to LandingPreviewAdapter.selectItem only when it changes. start stores the list and
 * category in the companion before starting the activity, so they are set before initView reads
 * them.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.PageTagUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList

/*
 * 落地（视差）壁纸预览：上下翻页，选中的一项下载元素后以粒子渲染器预览，可设为动态壁纸
 */
class LandingPreviewActivity : BaseActivity() {

    private val adapter = LandingPreviewAdapter()
    /**
     * -1 means nothing is selected, so the first valid position passes select's duplicate check.
     */
    private var selected = -1

    override fun getLayoutId(): Int = R.layout.activity_landing_preview

    override fun initView() {
        super.initView()
        val data = pendingList ?: LandingBeanList()
        findViewById<ImageView>(R.id.ivLandingBack).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.rvLandingPreview)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        adapter.setActivity(this)
        adapter.category = category
        recyclerView.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        adapter.setList(data.listData)
        // Clamps the saved position into the list: with 5 items, 7 becomes 4 and -2 becomes 0; for
        // an empty list the upper bound is max(-1, 0) = 0.
        val start = data.position.coerceIn(0, (data.listData.size - 1).coerceAtLeast(0))
        recyclerView.scrollToPosition(start)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Selection happens only when scrolling settles; between pages
                // findFirstCompletelyVisibleItemPosition can give -1, which select ignores.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) select(layoutManager.findFirstCompletelyVisibleItemPosition())
            }
        })
        // Posted so the first selection runs after the RecyclerView has laid out the item it
        // scrolled to.
        recyclerView.post { select(start) }
    }

    private fun select(position: Int) {
        // Drops -1, a repeat of the current item, and positions past the data.
        if (position < 0 || position == selected || position >= adapter.data.size) return
        selected = position
        adapter.selectItem(position)
    }

    companion object {
        /** 打开预览页时的分类 */
        @JvmStatic
        var category: CategoryBean? = null

        /** 交给预览页的列表（不放进 Intent） */
        internal var pendingList: LandingBeanList? = null

        @JvmStatic
        fun start(context: Context, list: LandingBeanList, category: CategoryBean? = null, tag: PageTag = PageTag.UNKNOWN) {
            Companion.category = category
            // Because the list lives in the companion, a second start before the first activity
            // reads it replaces it.
            pendingList = list
            val intent = Intent(context, LandingPreviewActivity::class.java)
            PageTagUtils.putPageTag(intent, tag)
            // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
