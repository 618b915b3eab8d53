/*
 * Handles a permission result for one wallpaper: a denial only shows a toast, while a grant passes
 * the bean to adapter.setWallpaperCharge.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.StringDecoder

class PermissionCallback(
    private val adapter: BaseDetailAdapter,
    private val bean: WallPaperBean
) : PermissionUtils.SimpleCallback {
    override fun onDenied() {
        ToastUtils.showShort(StringDecoder.decrypt(""))
    }

    override fun onGranted() {
        adapter.setWallpaperCharge(bean)
    }
}
