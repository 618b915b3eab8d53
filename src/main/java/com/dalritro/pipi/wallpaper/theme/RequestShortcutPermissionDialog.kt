package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * Tells the user that pinning icons needs the launcher's shortcut permission and opens the app's
 * settings page to grant it.
 */
class RequestShortcutPermissionDialog(context: Context) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_request_shortcut_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tvGoSetting).setOnClickListener {
            PermissionUtils.launchAppDetailsSettings()
            dismiss()
        }
        findViewById<View>(R.id.imgClose).setOnClickListener { dismiss() }
    }
}
