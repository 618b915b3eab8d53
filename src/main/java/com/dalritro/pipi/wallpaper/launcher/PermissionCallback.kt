package com.dalritro.pipi.wallpaper.launcher

import unnamed.LoginCallbackHolder

/** The start's permission step is through (AppCore.requestPermission): the chain goes on with [onAction]. */
class PermissionCallback(private val onAction: () -> Unit) : LoginCallbackHolder {
    override fun onComplete() {
        onAction()
    }
}
