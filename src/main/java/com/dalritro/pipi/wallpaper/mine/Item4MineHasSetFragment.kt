/*
 * A fragment that shows one mine type's wallpapers in a horizontal list. loadData asks the
 * WallPaperApi presenter for the list, and the result comes back through updateList, which either
 * fills the adapter or shows an empty layout. onLoadResult always shows the empty layout. A
 * Session event posted on EventBus whose priority matches mineType triggers a reload. Tapping an
 * item opens HasSetHistoryActivity with mineType as an extra. Looked-up views are kept in
 * viewCache until onDestroyView clears it.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.StringDecoder
import unnamed.Session
import unnamed.WallPaperListView
import unnamed.WallPaperApi

class Item4MineHasSetFragment : BaseFragment(), WallPaperListView {
    private val minePresenter by lazy { WallPaperApi(this) }
    /**
     * Stays 0 until setMineType or withMineType runs. It decides what loadData fetches, which
     * Session events reload this fragment, and the extra sent to the history page.
     */
    private var mineType: Int = 0
    private val hasSetAdapter: HasSetListAdapter by lazy {
        HasSetListAdapter()
    }

    override fun initListeners() {
        super.initListeners()
        val adapter = getAdapter()
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            gotoPage(quickAdapter, this, position, mineType)
        }
    }

    // Opens the full history list for the current mine type
    private fun gotoPage(
        quickAdapter: BaseQuickAdapter<*,*>,
        fragment: Item4MineHasSetFragment,
        position: Int,
        mineType: Int
    ) {
        val intent  =Intent(fragment.requireContext(),HasSetHistoryActivity::class.java).apply {
            putExtra(
                StringDecoder.decrypt(""),
                mineType
            )
        }
        startActivity(intent)

    }
    private fun showEmptyView(){
        val empty =  LayoutInflater.from(context).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        getAdapter().setEmptyView(empty)
    }

    override fun registerEventBus() {
        super.registerEventBus()
        // Paired with the unregister in onDestroy rather than onDestroyView, so Session events can
        // still call loadData after the view is gone while the fragment lives.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Session){
        // Only matching events reload, so instances with different types can share the bus. For
        // example, priority 2 reloads only the instance whose mineType is 2.
        if (event.priority == mineType){
            loadData()
        }
    }
    override fun loadData(){
        super.loadData()
        getPresenter().fetchWallPapers(1,3,mineType)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // When the fragment is detached it returns early, leaving the list with no layout manager
        // or adapter.
        val ctx =context?:return
        val rcvList = findCachedView(R.id.rcvList) as RecyclerView
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so items scroll sideways and are not
        // reversed.
        rcvList.layoutManager = LinearLayoutManager(ctx,0,false)
        rcvList.adapter = getAdapter()
    }

    override fun onLoadResult(ret: Int) {
        showEmptyView()
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }

    fun setMineType(mineType: Int) {
        this.mineType = mineType
    }

    fun getMineType(): Int {
        return mineType
    }

    private fun getPresenter(): WallPaperApi {
        return minePresenter
    }
    override fun  updateList(list:ArrayList<WallPaperBean>) {
        // An empty result does not call setList, so the adapter keeps any earlier items and only
        // gets the empty view set.
        if (list.size != 0){
            getAdapter().setList(list)
        }else{
            showEmptyView()
        }

    }
    fun getAdapter(): HasSetListAdapter {
        return hasSetAdapter
    }

    fun withMineType(ty: Int): Item4MineHasSetFragment {
        this.mineType = ty
        return this
    }
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it until the view is destroyed
    override fun findCachedView(id: Int): View? {
        // A cached view is returned without any check and stays valid only because onDestroyView
        // clears the map. An id that is not found returns null and is not cached, so the next call
        // looks it up again.
        return viewCache[id] ?: run {
            val view = view?.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
            view
        }
    }
}
