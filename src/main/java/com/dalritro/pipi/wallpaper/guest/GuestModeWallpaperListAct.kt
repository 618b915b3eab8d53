/*
 * Shows guest mode's wallpaper choices in a two-column grid loaded from the network. loadData
 * shows a progress bar and then either hides the no-network view, fills the adapter from one JSON
 * array field and adds a footer, or shows the no-network view. Tapping that no-network view runs
 * loadData again, so it is the retry path. Tapping a wallpaper opens the detail screen in guest
 * mode with the full loaded list and the tapped position. The footer's button asks for
 * permissions.
 */
package com.dalritro.pipi.wallpaper.guest

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_guest_mode_wallpaper_list.*
import org.json.JSONObject
import unnamed.AppConfigManager
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.NetworkCallbacks
import unnamed.StringDecoder
import unnamed.WallpaperListState

/**
 * @desc: 访客模式-选择壁纸列表
 */
class GuestModeWallpaperListAct : BaseActivity() {

    /**
     * 壁纸适配器
     */
    val adapter: WallPaperListAdapter by lazy {
        // Built on first access with an empty list. loadData replaces its contents after a
        // successful fetch.
        WallPaperListAdapter(this, ArrayList(), false)
    }

    /**
     * super is not called, so back never closes the screen directly; it only shows the exit
     * dialog.
     */
    override fun onBackPressed() {
        DialogBuilder.Builder(this)
            .alert(ExitDialog(this, false))
            .show()
    }

    override fun initView() {
        super.initView()
        llBackTitle.visibility = View.GONE
        tvTitle.text = StringDecoder.decrypt("")
        rcvList.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter

    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_guest_mode_wallpaper_list

    override fun initListener() {
        super.initListener()
        adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, _: View, pos: Int ->
            val beans = ArrayList(adapter.dataList.toList())
            DetailPresenter.DetailLauncher.launch(
                context = this,
                wallListState = WallpaperListState(beans, pos),
                pageTag = PageTag.GUEST
            )
        }
        // Retry: this view is shown only by onFailure, and tapping it repeats the whole fetch.
        clNoNetRoot.setOnClickListener {
            loadData()
        }
    }

    override fun loadData() {
        super.loadData()
        AppConfigManager.showProgressBar(activity = this)
        EventTracker().fetch(
            object : NetworkCallbacks.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    clNoNetRoot.visibility = View.GONE
                    AppConfigManager.dismissProgressBar(this@GuestModeWallpaperListAct)
                    // A null response gives a null list, and that null is passed straight to
                    // setDataList.
                    val list = json?.let {
                        GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            it.optString(StringDecoder.decrypt("")),
                            GsonUtils.getListType(
                                WallPaperBean::class.java
                            )
                        )
                    }
                    adapter.setDataList(list)
                    // Runs after each successful fetch, once the list is set, so the footer sits
                    // below the wallpapers.
                    adapter.addFooterView(getFootView())
                }

                override fun onFailure(json: JSONObject?) {
                    AppConfigManager.dismissProgressBar(this@GuestModeWallpaperListAct)
                    clNoNetRoot.visibility = View.VISIBLE

                }
            },
        )
    }

    private fun getFootView(): View {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.layout_guest_mode_foot_view, null)
        val tvGetMore = view.findViewById<TextView>(R.id.tvGetMore)
        tvGetMore.setOnClickListener {
            // The footer's "get more" action asks for permissions rather than loading more
            // wallpapers.
            AppConfigManager.requestPermissions(this)
        }
        return view
    }
}
