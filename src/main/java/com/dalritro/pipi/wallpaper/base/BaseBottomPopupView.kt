package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import com.lxj.xpopup.core.BottomPopupView

/**
 * Base of the app's bottom popups (XPopup BottomPopupView): [initViews] after the content is created, views
 * looked up once and kept ([findCachedView]), [关闭] closes the popup. The steps are those of [PopupHooks].
 */
open class BaseBottomPopupView(context: Context) : BottomPopupView(context), PopupHooks {
    private val cachedViews = PopupViewCache(this)

    override fun onCreate() {
        super.onCreate()
        runCreateSteps()
    }

    override fun onShow() {
        super.onShow()
        runShowSteps()
    }

    override fun onDismiss() {
        super.onDismiss()
        onDismissCleanup()
    }

    open fun findCachedView(id: Int): View? = cachedViews.find(id)

    open fun findCachedViewById(id: Int): View? = findCachedView(id)

    open fun clearViewCache() {
        cachedViews.clear()
    }

    fun <T : View> getViewById(@IdRes id: Int): T = findViewById<T>(id)!!

    fun 关闭() {
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }
}
