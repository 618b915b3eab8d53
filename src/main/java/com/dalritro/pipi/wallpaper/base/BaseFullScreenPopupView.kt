package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import com.lxj.xpopup.core.FullScreenPopupView

/**
 * Base of the app's full-screen popups (XPopup FullScreenPopupView): [initViews] after the content is created, views
 * looked up once and kept ([findCachedView]), [关闭] closes the popup.
 */
open class BaseFullScreenPopupView(context: Context) : FullScreenPopupView(context) {
    private val cachedViews = HashMap<Int, View>()

    override fun onCreate() {
        super.onCreate()
        initViews()
        initData()
        setListeners()
        bindClickListeners()
    }

    override fun onShow() {
        super.onShow()
        onShown()
        trackShow()
        trackShowEvent()
    }

    override fun onDismiss() {
        super.onDismiss()
        onHide()
        onDismissCleanup()
    }

    /** the popup's views, once its content exists */
    open fun initViews() {}

    /** its data, after the views */
    open fun initData() {}

    /** its listeners, after the data */
    open fun setListeners() {}
    open fun bindClickListeners() {}

    /** each time it shows */
    open fun onShown() {}
    open fun trackShow() {}
    open fun trackShowEvent() {}

    /** each time it closes */
    open fun onHide() {}
    open fun onDismissCleanup() {}

    open fun findCachedView(id: Int): View? {
        cachedViews[id]?.let { return it }
        val view: View = findViewById(id) ?: return null
        cachedViews[id] = view
        return view
    }

    open fun findCachedViewById(id: Int): View? = findCachedView(id)

    open fun clearViewCache() {
        cachedViews.clear()
    }

    /** the area that closes the guide when tapped: the whole content */
    val closeView: View
        get() = popupImplView ?: this

    fun <T : View> getViewById(@IdRes id: Int): T = findViewById<T>(id)!!

    fun 关闭() {
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }
}
