/*
 * Hosts the wallpaper detail screen by forwarding lifecycle callbacks: DetailPresenter reads the
 * launch Intent and DetailView draws. A static counter tracks how many instances are alive.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView

/*
 * 壁纸详情（大图）页：DetailPresenter 持有数据，DetailView 负责界面
 */
class DetailActivity : BaseActivity() {

    private val presenter = DetailPresenter()
    private val detailView = DetailView()

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counted up here and down in onDestroy, so isShowing stays true while any created, not
        // yet destroyed instance exists.
        aliveCount++
        presenter.onCreate(intent)
        // The presenter has already read the Intent before the view is bound to it and attached to
        // this activity.
        presenter.setContract(detailView)
        detailView.attach(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new Intent. The presenter then rereads its extras
        // and the view redraws from them.
        setIntent(intent)
        presenter.onNewIntent(intent)
        detailView.refreshData()
    }

    override fun onStart() {
        super.onStart()
        detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        detailView.onResume()
    }

    override fun onStop() {
        super.onStop()
        detailView.onStop()
    }

    override fun onDestroy() {
        aliveCount--
        detailView.onDestroy()
        presenter.onDestroy()
        super.onDestroy()
    }

    /** 打开详情页时带来的类型数组（1 表示高价场景） */
    fun getTypeArray(): IntArray? = presenter.typeArray

    /**
     * Returns the same array as getTypeArray.
     */
    fun getSceneTypes(): IntArray? = presenter.typeArray

    companion object {
        private var aliveCount = 0

        /** 是否有详情页正在展示 */
        @JvmStatic
        fun isShowing(): Boolean = aliveCount > 0
    }
}
