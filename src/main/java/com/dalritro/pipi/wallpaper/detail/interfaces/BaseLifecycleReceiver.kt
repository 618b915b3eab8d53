/*
 * Contract for objects given a page's launch Intent at creation and told when the page is
 * destroyed.
 */
package com.dalritro.pipi.wallpaper.detail.interfaces

import android.content.Intent

/** 随页面生命周期接收启动参数的对象 */
interface BaseLifecycleReceiver {
    fun onCreate(intent: Intent)

    fun onDestroy()
}
