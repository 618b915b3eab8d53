/*
 * Shows a theme's wallpaper URLs and widget cover URLs in one list, and on the save button asks
 * for permission through PermissionHelper before downloading the theme's items. setTheme stores
 * the ThemeBean that loadItems, the save check and the download all read, so it should be set
 * before those run; a null theme gives an empty list and a count of zero. Once permission is
 * granted, a ThemeDownloadHelper is built from the theme and started, and its callback reports
 * through AnalyticsHelper and shows a toast.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_widget_item.*
import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.StringDecoder
import unnamed.UrlHolder

class ThemeDownloadWidgetItemFragment : BaseFragment() {

    var themeBean: ThemeBean? = null

    private val adapter = ThemeDownloadWidgetAdapter()

    override fun getLayoutId() = R.layout.fragment_theme_download_widget_item

    override fun onStart() {
        super.onStart()
    }

    fun setTheme(bean: ThemeBean?) {
        themeBean = bean
    }

    override fun loadItems() {
        val arr = arrayListOf<UrlHolder>()

        // Wallpapers go first and widgets follow; for example, 2 wallpapers and 3 widgets where
        // one widget has a null cover give 4 entries.
        themeBean?.wps?.forEach { p ->
            arr.add(UrlHolder(p.wpUrl))
        }

        // Widgets with a null coverUrl are skipped, so the list can be shorter than the count
        // checked in requestPermissionAndDownload.
        themeBean?.widgets?.forEach { w ->
            w.coverUrl?.let {
                arr.add(UrlHolder(it))
            }

        }

        adapter.setList(arr)
    }

    override fun initRecyclerView() {
        widgetDownloadRecyclerView.layoutManager = LinearLayoutManager(context)
        widgetDownloadRecyclerView.adapter = adapter
    }

    override fun initListeners() {
        tvSave.setOnClickListener {
            // Report the save click with the current theme id
            AnalyticsHelper.track(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (themeBean?.id ?: "").toString()
                )
            )
            requestPermissionAndDownload()
        }
    }

    private fun requestPermissionAndDownload() {
        // Null-cover widgets still count here, and a null theme or null list adds 0; for example,
        // 0 wallpapers and 1 widget give 1, so the permission request goes ahead.
        val count = (themeBean?.wps?.size ?: 0) + (themeBean?.widgets?.size ?: 0)
        if (count <= 0) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // 申请权限然后去下载
        PermissionHelper.requestPermission4RW(requireActivity(), object : PermissionHelper.PermissionResultCallback {
            override fun onGranted() {
                // The theme is read again when permission arrives; if it is null then, or the
                // fragment has no context, nothing is downloaded and no message appears.
                getTheme()?.let { theme ->
                    context?.let { ctx ->
                        val dlHelper = ThemeDownloadHelper(
                            ThemeDownloadHelper.buildDownloadsFromTheme(ctx, theme),
                            object : Callback3<Int> {
                                // The Int argument is ignored, so every call tracks the same event
                                // and shows the same toast.
                                override fun call(p: Int) {
                                    AnalyticsHelper.track(
                                        StringDecoder.decode(""),
                                        AnalyticsHelper.buildParams(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            contentId = (getTheme()?.id ?: "").toString()
                                        )
                                    )
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                            }
                        )
                        dlHelper.startDownload()
                    }
                }
            }

            override fun onDenied() {
            }

        })
    }

    /**
     * The download callback calls this when it runs, so it sees the theme current at that moment
     * rather than the one current when the download started.
     */
    fun getTheme(): ThemeBean? = themeBean
}
