/*
 * Bottom popup that lists installed apps in a four-column grid and returns the ones the user
 * ticks. onCreate wires the grid, the load-more footer and the click handlers. showApps then shows
 * a progress view while getAppData loads apps off the main thread, pre-ticks those already locked
 * and hands the list back on the main thread. Selection lives in each AppInfoBean's select flag:
 * item clicks flip it, convert draws it and confirm reads it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.runInBackground
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.LoadMoreAdapter
import unnamed.StringDecoder

class TextLockSelectAppDialog(
    context: Context,
    val pageTag: PageTag,
    val listener: (ArrayList<AppInfoBean>) -> Unit
) : BaseBottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_select_app

    var mContext: Context = context;
    private val adapter = SelectAppAdapter()

    override fun onCreate() {
        // Attaches the layout manager and adapter before the app list is requested.
        initData()
        loadMore()
        doOnClick()
        showApps();
    }

    private fun showApps() {
        (findCachedView(R.id.clProgress) as ConstraintLayout).visibility = View.VISIBLE
        // The progress view stays visible until this callback runs on the main thread and hides
        // it.
        getAppData { list ->
            (findCachedView(R.id.clProgress) as ConstraintLayout).visibility = View.GONE
            adapter.setList(list)
        }
    }

    private fun doOnClick() {
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            dismiss()
        }

        (findCachedView(R.id.confirm) as TextView).setOnClickListener {
            // Collects every item whose select flag is true, so with none ticked the listener gets
            // an empty list. The close button, by contrast, dismisses without calling the
            // listener.
            val recurSelectAppList = arrayListOf<AppInfoBean>()
            for (item: AppInfoBean in adapter.data) {
                if (item.select) {
                    recurSelectAppList.add(item)
                }
            }
            listener.invoke(recurSelectAppList)
            dismiss()
        }

        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].also { item ->
                item.select = !item.select
            }
            // Rebinds only the tapped row, so convert redraws its checkbox from the flipped flag;
            // a false item tapped once shows as checked.
            adapter.notifyItemChanged(position)
        }
    }

    private fun loadMore() {
        adapter.loadMoreModule.loadMoreView =
            LoadMoreAdapter(
                mContext.applicationContext,
                getNoLoadMoreHint()
            )
        adapter.loadMoreModule.preLoadNumber = 20
    }


    private fun getNoLoadMoreHint(): String {
        return StringDecoder.decode("")
    }

    /**
     * Ticks the apps that are already locked, matching them by package name.
     */
    private fun markSelected(list: List<AppInfoBean>) {
        val lockAppList = arrayListOf<String>()
        // Under LOCK_SETTING_PARAMETER the locked packages come as strings from getLockedAppList.
        // Otherwise they come from the packageName of each getLockedApps entry, and a null result
        // adds nothing.
        if (PageTag.LOCK_SETTING_PARAMETER == pageTag) {
            TextLockManager.getLockedAppList().forEach {
                lockAppList.add(it)
            }
        } else {
            TextLockManager.getLockedApps()?.forEach {
                lockAppList.add(it.packageName)
            }
        }
        if (lockAppList.size <= 0) {
            return
        }
        list.forEach { app ->
            lockAppList?.also { selectedList ->
                if (selectedList.contains(app.packageName)) {
                    // Flags are only set here, never cleared; with locked names [a.b], only the
                    // app whose package name is a.b becomes ticked.
                    app.select = true
                }
            }
        }
    }

    override fun initData() {
        (findCachedView(R.id.appListRecyclerView) as RecyclerView).layoutManager =
            GridLayoutManager(mContext.applicationContext, 4)
        (findCachedView(R.id.appListRecyclerView) as RecyclerView).adapter = adapter
    }

    private var viewCache = mutableMapOf<Int, View>()
    override fun findCachedView(subViewId: Int): View? {
        val cachedView = viewCache[subViewId];
        if (cachedView != null) {
            return cachedView;
        }

        val foundView = findViewById<View>(subViewId)
        foundView?.also {
            viewCache[subViewId] = it;
        }
        return foundView;
    }

    /**
     * Loads and marks the installed apps on a background thread, so the beans are fully flagged
     * before the callback receives them on the main thread.
     */
    fun getAppData(callBack: (List<AppInfoBean>) -> Unit) {
        runInBackground {
            val appList = ShortcutsManager.getInstalledApps(mContext.applicationContext)
            markSelected(appList)
            runOnMainThread {
                callBack.invoke(appList)
            }
        }
    }

    override fun onDestroy() {
        viewCache.clear()
    }

    inner class SelectAppAdapter :
        BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.dialog_text_lock_select_app_item),
        LoadMoreModule {
        /**
         * Sets icon, label and checkbox from the bean on each bind, so after notifyItemChanged the
         * checkbox mirrors item.select.
         */
        override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
            (holder.itemView.findViewById(R.id.appIconImage) as ImageView).setImageDrawable(item.icon);
            (holder.itemView.findViewById(R.id.appName) as TextView).text = item.label
            (holder.itemView.findViewById(R.id.selectedCheckBox) as CheckBox).isChecked =
                item.select
        }
    }

}
