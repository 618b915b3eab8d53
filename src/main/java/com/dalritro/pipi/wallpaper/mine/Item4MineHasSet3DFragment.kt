/*
 * Shows gravity items from WallPaperApi in a horizontal strip and shows a placeholder when the
 * result is empty or fails. The fragment registers with EventBus in initView and unregisters in
 * onDestroy. In between, any ValueHolder event refetches the list. Tapping any item opens
 * HasSetHistoryActivity.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GravityListView
import unnamed.StringDecoder
import unnamed.ValueHolder
import unnamed.WallPaperApi

class Item4MineHasSet3DFragment : BaseFragment(), GravityListView {
    private val presenter by lazy {
        WallPaperApi(this)
    }

    val adapter by lazy {
        HasSet3DListAdapter()
    }

    var tabType = 0

    fun withTabType(tabType: Int): Item4MineHasSet3DFragment {
        this.tabType = tabType
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }

    override fun setupViews() {
        super.setupViews()
        // Layout setup is skipped when there is no context. Inside run, this is the Context.
        context?.run {
            rcvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }

    override fun loadData() {
        super.loadData()
        // The same fixed arguments are used on every reload, so repeated events fetch the same
        // request again.
        presenter.fetchGravities(1, 3)
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The event's contents are ignored; receiving any ValueHolder is enough to reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: ValueHolder) {
        loadData()
    }

    override fun setListeners() {
        super.setListeners()
        // Every position opens the same screen with the same extra, whichever item was tapped.
        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), 3)
            })
        }
    }

    override fun onLoadError(type: Int) {
        showEmptyView()
    }

    private fun showEmptyView() {
        adapter.setEmptyView(
            LayoutInflater.from(context).inflate(
                R.layout.empty_mine_set_wallpaper_history,
                null
            )
        )
    }

    /**
     * An empty result shows the placeholder without calling setNewData.
     */
    override fun onDataLoaded(list: ArrayList<GravityBean>) {
        if (list.size != 0) {
            adapter.setNewData(list)
        } else {
            showEmptyView()
        }
    }
}
