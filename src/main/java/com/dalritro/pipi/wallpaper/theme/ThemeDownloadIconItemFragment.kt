/*
 * Shows a theme's apps in a four-column grid where the user can mark rows, select or clear all of
 * them, and download the marked ones. bindData fills the adapter from themeBean's apps. Selection
 * lives in each AppInfoBean's select flag: toggleAllSelect writes it and getSelectedApps reads it.
 * Tapping save records an analytics event and calls downloadSelected. That asks for permission
 * and, once it is granted, builds the downloads from the marked apps and starts them.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_icon_item.*
import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.StringDecoder

class ThemeDownloadIconItemFragment : BaseFragment() {

    /**
     * Supplies both the grid rows and the id sent with analytics; if it is null the grid stays
     * empty and the download step returns early.
     */
    var themeBean: ThemeBean? = null

    /**
     * Reflects only the last select-all toggle, not the rows' own flags, and decides whether the
     * next toggle marks or clears every row.
     */
    private var allSelected: Boolean = false

    val adapter: DownLoadIconListAdapter by lazy {
        DownLoadIconListAdapter()
    }


    override fun getLayoutId() = R.layout.fragment_theme_download_icon_item


    override fun onStart() {
        super.onStart()
    }

    override fun bindData() {
        super.bindData()
        // A null theme or null app list leaves the adapter untouched, and a theme assigned after
        // this runs is not shown unless bindData runs again.
        themeBean?.apps?.let {
            adapter.setList(it)
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        tvSave.setOnClickListener {
            // The event carries the theme id, when there is one, and is sent before the selection
            // is checked.
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    eventInvoke = themeBean?.id?.toString() ?: ""
                )
            )
            downloadSelected()
        }
        gpAllSelect.setGroupClickListener {
            toggleAllSelect()
        }
    }


    /**
     * Keeps adapter order; when nothing is marked the list is empty, which downloadSelected treats
     * as nothing to download.
     */
    private fun getSelectedApps(): ArrayList<AppInfoBean> {
        val result = ArrayList<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                result.add(it)
            }
        }

        return result
    }

    private fun toggleAllSelect() {
        // With no rows the toggle does nothing, so the icon and the flag stay as they were.
        if (adapter.data.size <= 0) return

        if (allSelected) {
            allSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)

        } else {
            allSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }

        // Overwrites every row's flag, so earlier individual marks are lost; for example, with 2
        // of 5 rows marked and allSelected now true, all 5 become marked.
        adapter.data.forEach {
            it.select = allSelected
        }
        adapter.notifyDataSetChanged()
    }

    private fun downloadSelected() {
        val selected = getSelectedApps()
        if (selected.size > 0) {
            PermissionHelper.requestPermission4RW(requireActivity(), object : PermissionHelper.PermissionResultCallback {
                override fun onGranted() {

                    // The grant can arrive after the fragment has detached, and requireContext
                    // would then throw IllegalStateException, so these checks return first.
                    if(themeBean == null)return
                    if (context == null) {
                        return
                    }

                    // The selected list was fixed when save was tapped, so rows marked while the
                    // permission dialog is open are not included.
                    val download = ThemeDownloadHelper(ThemeDownloadHelper.buildDownloadsFromApps(requireContext(),selected, themeBean!!), object : Callback3<Int> {
                        // The result value is ignored; each call records an event and shows a
                        // toast.
                        override fun call(result: Int) {
                            AnalyticsHelper.track2(
                                StringDecoder.decode(""),
                                AnalyticsHelper.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    eventInvoke = themeBean?.id?.toString() ?: ""
                                )
                            )
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }
                    })
                    download.startDownload()
                }

                override fun onDenied() {

                }
            })


        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
