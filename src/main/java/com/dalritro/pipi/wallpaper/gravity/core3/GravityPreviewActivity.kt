/*
 * Pages vertically through the 3D wallpaper list that launcher.start parked in the companion's
 * pendingList, snapping one item at a time. select passes the settled position to the adapter only
 * when it changes. It is called for the start item once layout has run, and again after each
 * scroll comes to rest. The launch tag lives in the launcher object and feeds getPageName.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/*
 * 3D 重力壁纸预览：上下翻页，选中的一项下载图层后以 GLSurfaceView4D 预览，可设为壁纸
 */
class GravityPreviewActivity : BaseActivity() {

    private val adapter = GravityPreviewAdapter()
    /**
     * -1 means nothing is selected yet, so the first valid select call always passes the change
     * check.
     */
    private var selected = -1

    override fun getLayoutId(): Int = R.layout.activity_gravity_preview

    override fun initView() {
        super.initView()
        // Opened without launcher.start, the screen falls back to an empty list.
        val data = pendingList ?: GravityBeanList()
        findViewById<ImageView>(R.id.ivGravityBack).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.rvGravityPreview)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        adapter.setActivity(this)
        adapter.setPreviewLayout(findViewById<FrameLayout>(R.id.flGravityPreview))
        recyclerView.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        adapter.setList(data.listData)
        // Clamps the start index into the list: position 7 with 5 items gives 4, and an empty list
        // gives 0.
        val start = data.position.coerceIn(0, (data.listData.size - 1).coerceAtLeast(0))
        recyclerView.scrollToPosition(start)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // findFirstCompletelyVisibleItemPosition returns -1 (NO_POSITION) when no item is
                // fully shown, and select ignores that.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) select(layoutManager.findFirstCompletelyVisibleItemPosition())
            }
        })
        // Posted so it runs after the scroll to the start item has been laid out.
        recyclerView.post { select(start) }
    }

    private fun select(position: Int) {
        if (position < 0 || position == selected || position >= adapter.data.size) return
        selected = position
        adapter.onItemSelected(position)
    }

    fun getPageName(): String = launcher.getInstance().info

    override fun onDestroy() {
        // The adapter's preview surface is released before the base class tears the activity down.
        adapter.releasePreviewSurface()
        super.onDestroy()
    }

    /** 打开预览页 */
    object launcher {
        private var pageTag: PageTag = PageTag.UNKNOWN

        /** 打开预览页的来源 */
        fun getInstance(): PageTag = pageTag

        fun start(context: Context, list: GravityBeanList, tag: PageTag = PageTag.UNKNOWN) {
            // Both values are static, so a later start overwrites the tag and list of an earlier
            // one.
            pageTag = tag
            pendingList = list
            val intent = Intent(context, GravityPreviewActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        /** 交给预览页的列表（不放进 Intent） */
        internal var pendingList: GravityBeanList? = null

        @JvmStatic
        fun start(context: Context, list: GravityBeanList) = launcher.start(context, list)
    }
}
