package com.dalritro.pipi.wallpaper.base

import android.view.View

/**
 * What the app's popup bases (BaseBottomPopupView, BaseCenterPopupView, BaseFullScreenPopupView) share: the steps
 * their subclasses fill in, run in this order by [runCreateSteps] and [runShowSteps].
 */
interface PopupHooks {
    /** the popup's views, once its content exists */
    fun initViews() {}

    /** its data, after the views */
    fun initData() {}

    /** its listeners, after the data */
    fun setListeners() {}
    fun bindClickListeners() {}

    /** each time it shows */
    fun onShown() {}
    fun trackShow() {}
    fun trackShowEvent() {}

    /** each time it closes */
    fun onDismissCleanup() {}
}

/** the steps once the popup's content is created */
internal fun PopupHooks.runCreateSteps() {
    initViews()
    initData()
    setListeners()
    bindClickListeners()
}

/** the steps each time the popup shows */
internal fun PopupHooks.runShowSteps() {
    onShown()
    trackShow()
    trackShowEvent()
}

/** views of [root] looked up by id once and kept */
internal class PopupViewCache(private val root: View) {
    private val views = HashMap<Int, View>()

    fun find(id: Int): View? {
        views[id]?.let { return it }
        val view: View = root.findViewById(id) ?: return null
        views[id] = view
        return view
    }

    fun clear() {
        views.clear()
    }
}
