package com.dalritro.pipi.wallpaper.landing.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList

/** Pages through landing (parallax) wallpapers full screen; the page in view is previewed and can be set. */
class LandingPreviewActivity : AppCompatActivity() {

    private val adapter = LandingPreviewAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing_preview)
        val list = beanList
        adapter.category = category
        adapter.setActivity(this)
        val recyclerView = findViewById<RecyclerView>(R.id.rcvLandingPreview)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (position >= 0) adapter.selectItem(position)
                }
            }
        })
        adapter.setList(list?.listData ?: arrayListOf())
        val start = list?.position ?: 0
        recyclerView.scrollToPosition(start)
        recyclerView.post { if (start < adapter.data.size) adapter.selectItem(start) }
    }

    companion object {
        /** The category the previewed wallpapers belong to (reported with a set). */
        var category: CategoryBean? = null
        private var beanList: LandingBeanList? = null
        var pageTag: PageTag = PageTag.UNKNOWN

        fun start(context: Context, list: LandingBeanList, category: CategoryBean? = null, tag: PageTag = PageTag.UNKNOWN) {
            beanList = list
            this.category = category
            pageTag = tag
            val intent = Intent(context, LandingPreviewActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
