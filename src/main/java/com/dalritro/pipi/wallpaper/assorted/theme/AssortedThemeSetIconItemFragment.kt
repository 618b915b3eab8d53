/*
 * Lists a theme's apps in a four-column grid so the user can choose which ones get a themed icon,
 * then loads the chosen icons with Glide. postData sorts theme.apps into installed-first order,
 * marks each app as settable or not, fills the adapter and runs the select-all toggle once. The
 * allSelected flag and each item's select field are shared by the select-all group, the adapter's
 * per-item clicks and getSelectedApps, which copies the selected items before loadIcons fetches
 * their images.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.postTask
import com.dalritro.pipi.wallpaper.base.expand.runTask
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.DialogBuilder
import unnamed.StringDecoder

class AssortedThemeSetIconItemFragment : BaseFragment() {
    /**
     * Must be set before postData runs; when it is null the grid stays empty and the analytics
     * calls get an empty theme id.
     */
    var theme: ThemeBean? = null
    /**
     * Starts false, so the first toggleSelectAll call, made from postData, selects every settable
     * app.
     */
    private var allSelected = false
    val adapter: IconListAdapter by lazy { IconListAdapter() }

    override fun getLayoutId(): Int {
       return R.layout.fragment_theme_set_icon_item
    }

    override fun initViews() {
        super.initViews()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
        SpanUtils.with(tvGuide)
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
    }

    override fun bindListeners() {
        super.bindListeners()
        tvInstallIcon.setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = (theme?.id ?: "").toString()
                )
            )
            loadSelectedIcons()
        }
        gpAllSelect.setGroupClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = (theme?.id ?: "").toString()
                )
            )
            toggleSelectAll()
        }
        tvGuide.setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = (theme?.id ?: "").toString()
                )
            )
            DialogBuilder.Builder(requireContext())
                .setContent(RequestShortcutPermissionDialog(requireContext()))
                .show()
        }

    }

    override fun loadData() {
        super.loadData()
    }

    override fun postData() {
        super.postData()
        // Sort the apps in the background, then show them with every settable app selected
        runTask {
            val apps = filterAndSort(theme?.apps)
            postTask {
                adapter.setList(apps)
                // Runs after setList, so the data is not empty when there are apps; with
                // allSelected still false, this turns it on and selects every settable app.
                toggleSelectAll()
            }
        }
    }

    /**
     * Returns a new list with installed apps first and the rest after, each group keeping its
     * input order, and sets enable2Set on every entry as a side effect; null input gives an empty
     * list. Example: [A not installed, B installed, C installed] becomes [B, C, A], with only B
     * and C settable.
     */
    private fun filterAndSort(apps: MutableList<AppInfoBean>?): MutableList<AppInfoBean>  {
        val appEnabled = mutableListOf<AppInfoBean>()
        val appUnEnable = mutableListOf<AppInfoBean>()
        val installedApps = mutableListOf<String>()
        // Package names of installed apps, matched exactly against each AppInfoBean.packageName.
        ShortcutsManager.getInstalledApps(requireContext()).forEach {
            installedApps.add(it.packageName)
        }
        apps?.forEach { appInfoBean ->
            if (appInfoBean.packageName in installedApps) {
                appInfoBean.enable2Set = true
                appEnabled.add(appInfoBean)
            } else {
                appInfoBean.enable2Set = false
                appUnEnable.add(appInfoBean)
            }
        }
        return mutableListOf<AppInfoBean>().apply {
            addAll(appEnabled)
            addAll(appUnEnable)
        }
    }

    private fun toggleSelectAll() {
        // With no items, the flag and its image are left unchanged, so a later call starts from
        // the same state.
        if (adapter.data.size <= 0) {
            return
        }
        if (allSelected) {
            allSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            allSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        // Items that cannot be set are forced to unselected whatever the flag is, so select-all
        // never picks an app that is not installed.
        adapter.data.forEach {
            if (it.enable2Set) {
                it.select = allSelected
            } else {
                it.select = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun loadSelectedIcons() {
        val selectedApps = getSelectedApps()
        if (selectedApps.size > 0) {
            loadIcons(selectedApps, SelectedIconsCallback(selectedApps))
        }else {
            // Shown when nothing is selected; no icons are loaded.
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    private fun getSelectedApps(): List<AppInfoBean> {
        val apps = mutableListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                // The JSON round trip yields separate objects, so the icon assigned in loadIcons
                // lands on these copies and not on the adapter's items.
                val clone = GsonUtils.fromJson<AppInfoBean>(GsonUtils.toJson(it), AppInfoBean::class.java)
                apps.add(clone)
            }
        }
        return apps
    }

    private fun loadIcons(
         apps: List<AppInfoBean>,
         callback: Callback3<Int>
    ) {
        // loadedCount is shared by every target below, and the callback fires once successes plus
        // failures reach totalCount. Example: with three apps, two loads succeeding and one
        // failing, the third completion to arrive calls callback.call(200). An empty list would
        // never call back, which loadSelectedIcons avoids by checking the size first.
        var loadedCount = 0
        val totalCount = apps.size
        apps.forEach { app ->
            Glide.with(requireContext())
                .asDrawable()
                .load(app.url)
                .into(object : CustomTarget<Drawable>() {

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        loadedCount++
                        app.icon = resource
                        if (loadedCount>= totalCount) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // A failure also counts toward completion and leaves app.icon unset, so
                        // one bad URL cannot hold back the callback.
                        loadedCount++
                        if (loadedCount>= totalCount) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
