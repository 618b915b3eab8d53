/*
 * Applies a wallpaper decoration once the overlay and accessibility permissions are both in place.
 * checkAndDecorate decorates at once when canDecorate holds; otherwise it shows
 * PermissionForDecorateViewDialog, whose callback decorates later. Decorating switches on the
 * DecorateManager settings, saves the wallpaper, and then shows a success dialog that cannot be
 * cancelled.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DecorateManager
import unnamed.DialogBuilder
import unnamed.StringDecoder

class AssortedDecorate(
    val activity: Activity
) {
    /**
     * 检查权限后再开启装饰
     * @param bean 壁纸数据
     */
    fun checkAndDecorate(bean: WallPaperBean?) {
        // A null bean does nothing: no dialog is shown and nothing is decorated.
        bean?.run {
            if (canDecorate(activity.applicationContext)) {
                startDecorate(this)
            } else {
                // The dialog runs this lambda from its dismiss handler, and only if both
                // permissions are granted by then.
                DialogBuilder.Builder(activity)
                    .setCustomDialog(PermissionForDecorateViewDialog(activity, listener = {
                        startDecorate(this)
                    }))
                    .show()
            }
        }
    }

    /**
     * 开始装饰
     * @param bean 壁纸数据
     */
    private fun startDecorate(bean: WallPaperBean) {
        // Decoration, auto change and an opacity level of 100 are all set before the wallpaper is
        // saved.
        DecorateManager.apply {
            setDecorateEnabled(true)
            setAutoChangeEnabled(true)
            setOpacityLevel(100)
            saveWallPaper(activity, bean)
        }

        showSuccessDialog()
    }

    /**
     * 展示成功弹窗
     */
    private fun showSuccessDialog() {
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setCustomDialog(
                AssortedSettingSuccessfulDialog(
                    activity,
                    StringDecoder.decrypt("")
                )
            )
            .show()
    }

    companion object {
        /** 检测悬浮窗权限 */
        private fun hasOverlayPermission(): Boolean {
            // Below Android 6.0 (API 23) the overlay permission is granted at install, so it
            // counts as held.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                true
            } else PermissionUtils.isGrantedDrawOverlays()
        }

        /** 悬浮窗与无障碍权限都已开启时才可装饰 */
        fun canDecorate(context: Context): Boolean {
            // PermissionForDecorateViewDialog also calls this check to decide when to close itself
            // and whether to run its listener.
            return hasOverlayPermission() && DecorateManager.isAccessibilityEnabled(context)
        }
    }
}
