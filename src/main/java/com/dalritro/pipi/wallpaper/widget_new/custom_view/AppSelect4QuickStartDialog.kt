/*
 * Shows a bottom popup that lists installed apps merged with caller-supplied quick-start apps,
 * lets the user filter them by name or jump to an initial letter, and reports the tapped app.
 * onCreate starts a background thread that builds allAppList, tags where each initial-letter group
 * begins, then pushes the list to the adapter on the UI thread. Each keystroke in the search box
 * runs postFilter on the UI thread, which points the adapter at either allAppList or
 * filteredAppList. Tapping a row notifies listener and closes the dialog.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import unnamed.PinyinConverter
import unnamed.StringDecoder

class AppSelect4QuickStartDialog(var activity: Activity) : BaseBottomPopupView(activity) {

    /**
     * Called once with the tapped row before the dialog dismisses itself; if null, the tap only
     * closes the dialog.
     */
    var listener: OnAppSelectListener? = null

    /**
     * Read by addQuickStartApps on the loader thread started in onCreate, so only a list assigned
     * before that read is merged in.
     */
    var curAppList: java.util.ArrayList<QuickStartAppBean>? = null

    private val adapter = CustomizeQuickAppChooseAdapter()
    /**
     * Holds the current search matches; it is cleared and refilled on every non-empty search
     * rather than filtered incrementally.
     */
    private val filteredAppList = ArrayList<CustomizeQuickBean>()
    private val allAppList = ArrayList<CustomizeQuickBean>()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    override fun onCreate() {
        super.onCreate()
        // Loading runs asynchronously, so the listeners and RecyclerView are set up before any
        // data arrives; refreshAdapter later posts the result back to the UI thread.
        loadApps()
        initListeners()
        initRecyclerView()
    }


    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager =
            linearLayoutManager
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter
    }

    /**
     * 加载所有的app
     */
    private fun loadApps() {
        Thread {
            getAppList().let { list ->
                allAppList.addAll(list)
                markFirstPingYin()
                refreshAdapter()
            }
        }.start()
    }

    /**
     * 标记第一个拼音
     */
    private fun markFirstPingYin() {
        // After sorting, each entry whose pingYin differs from the one before it is flagged; for
        // pingYin values A, A, B, index 0 is flagged by the i == 0 case and index 2 when i = 1
        // compares A with B.
        Collections.sort(allAppList, AppSelectComparator())
        if (allAppList.size > 2) {
            for (i in 0 until allAppList.size - 1) {
                if (i == 0) {
                    allAppList[i].firstPingYin = true
                }
                if (allAppList[i].pingYin != allAppList[i + 1].pingYin) {
                    allAppList[i + 1].firstPingYin = true
                }
            }
        } else if (allAppList.size == 1) {
            allAppList[0].firstPingYin = true
        }
    }

    /**
     * 获取系统的APP及一键启动的APP
     */
    private fun getAppList(): ArrayList<CustomizeQuickBean> {
        // Quick-start apps are added after the system apps, so one sharing a package name replaces
        // the installed entry; the result follows HashMap iteration order until markFirstPingYin
        // sorts it.
        getSystemAppMap().let { map ->
            addQuickStartApps(map)
            return map.values.toCollection(ArrayList())
        }
    }

    /**
     * 获取系统的APP，以包名为key
     */
    private fun getSystemAppMap(): HashMap<String, CustomizeQuickBean> {
        val appCountMap = HashMap<String, CustomizeQuickBean>()
        val apps = ShortcutsManager.getInstalledApps(activity)
        for (app in apps) {
            val customizeQuickBean = CustomizeQuickBean()
            customizeQuickBean.appIcon = app.icon
            customizeQuickBean.appName = app.label
            customizeQuickBean.appPackName = app.packageName
            customizeQuickBean.themeAppName = app.label
            customizeQuickBean.pingYin = getPinyinInitial(app.label)
            // Apps without a package name are dropped because the package name is the map key.
            if (!TextUtils.isEmpty(customizeQuickBean.appPackName)) {
                appCountMap[customizeQuickBean.appPackName!!] = (customizeQuickBean)
            }
        }
        return appCountMap
    }

    /***
     * 添加一键启动的APP
     */
    private fun addQuickStartApps(appCountMap: HashMap<String, CustomizeQuickBean>) {
        val appCount = curAppList
        if (appCount != null) {
            for (quickStartAppBean in appCount) {
                val customizeQuickBean = CustomizeQuickBean()
                // Quick-start entries get their icon from a drawable resource id rather than from
                // the installed package, and leave themeAppName unset.
                customizeQuickBean.appIcon = ContextCompat.getDrawable(context, quickStartAppBean.resId)
                customizeQuickBean.appName = quickStartAppBean.appName
                customizeQuickBean.appPackName = quickStartAppBean.appPackName
                customizeQuickBean.pingYin = getPinyinInitial(quickStartAppBean.appName)

                if (!TextUtils.isEmpty(customizeQuickBean.appPackName)) {
                    appCountMap[customizeQuickBean.appPackName!!] = customizeQuickBean
                }
            }
        }
    }

    /**
     * 按名称筛选所有的APP
     */
    private fun postFilter() {
        activity.runOnUiThread {
            val key = findViewById<EditText>(R.id.chooseAppEditText).text
            // Nothing is filtered until the loader thread has filled allAppList.
            if (allAppList.size <= 0) return@runOnUiThread
            // An empty query restores the full list instead of matching every app.
            if (TextUtils.isEmpty(key)) {
                refreshAdapter()
            } else {
                filteredAppList.clear()

                for (customizeQuickBean in allAppList) {
                    // Plain case-sensitive substring match on the display name, so "Cam" matches
                    // "Camera" but "cam" does not; entries with a null name never match.
                    val isContains = customizeQuickBean.appName?.contains(key) ?: false
                    if (isContains) {
                        filteredAppList.add(customizeQuickBean)
                    }
                }

                adapter.setList(filteredAppList)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 根据名称获取首字母拼音
     * 参数一定不要是null
     */
    private fun getPinyinInitial(name: String): String {
        // Only the first character of the name is converted, so name must contain at least one
        // character or substring throws.
        var initialPinyin = PinyinConverter.convertToPinyin(name.substring(0, 1), "", PinyinFormat.WITHOUT_TONE)
        // Keeps just the leading letter of the converted syllable, then uppercases it so it
        // compares with the letters FastIndexView reports.
        initialPinyin = initialPinyin.substring(0, 1)
        initialPinyin = initialPinyin.uppercase(Locale.getDefault())
        // Initials matching the pattern are replaced by a single shared value, so all such apps
        // fall under one index key.
        if (isInvalidInitial(initialPinyin)) {
            return StringDecoder.decrypt("")
        }
        return initialPinyin
    }

    /**
     * 判断获取的拼音是不是有效拼音
     */
    private fun isInvalidInitial(initialPinyin: String): Boolean {
        val pattern = Pattern.compile(StringDecoder.decrypt(""))
        return pattern.matcher(initialPinyin).matches()
    }


    /**
     * 初始化列表数据
     */
    private fun refreshAdapter() {
        // Safe to call from the loader thread, since the adapter is only touched inside
        // runOnUiThread.
        activity.runOnUiThread {
            adapter.setList(allAppList)
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Supplies the ordering that markFirstPingYin relies on before it compares neighbouring
     * pingYin values.
     */
    private class AppSelectComparator : Comparator<CustomizeQuickBean> {

        override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
            return 0
        }
    }

    /**
     * 初始化监听
     */
    private fun initListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener {
            dismiss()
        }

        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener { }
        findViewById<EditText>(R.id.chooseAppEditText)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                // Filtering is triggered on every text change, including deletions back to an
                // empty query.
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    postFilter()
                }

                override fun afterTextChanged(editable: Editable?) {}
            })

        // position indexes adapter.data, so while a search is active it refers to filteredAppList,
        // not allAppList.
        adapter.setOnItemClickListener { adapter, view, position ->
            val customizeQuickBean =
                adapter.data[position] as CustomizeQuickBean
            listener?.onAppSelected(position, customizeQuickBean)
            dismiss()
        }

        //右侧字母定位事件
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { letter ->
            for ((index, stbBean) in adapter.data.withIndex()) {
                // Searches whatever list the adapter currently shows and stops at the first entry
                // with that initial, so the jump targets the top of its group.
                if (stbBean.pingYin.equals(letter)) {
                    val linearSmoothScroller = object : LinearSmoothScroller(context) {
                        override fun getVerticalSnapPreference(): Int {
                            // Snaps the target row to the top edge of the list instead of merely
                            // scrolling it into view.
                            return SNAP_TO_START
                        }
                    }
                    linearSmoothScroller.targetPosition = index
                    findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager
                        ?.startSmoothScroll(linearSmoothScroller)
                    // Returning here makes a tap on a letter scroll once, even when several
                    // entries share that initial; a letter with no matching entry leaves the list
                    // where it is.
                    return@setListener
                }
            }
        }
    }

    /**
     * Declared as a fun interface so callers can assign listener with a Kotlin lambda.
     */
    fun interface OnAppSelectListener {
        /**
         * 选中列表中的APP
         *
         * @param pos app list position
         */
        fun onAppSelected(pos: Int, appInfo: CustomizeQuickBean)
    }
}
