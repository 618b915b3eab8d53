/*
 * Centred popup with a close icon and an open button. Each tap reports its result through
 * resultCallback first and then dismisses, so the callback fires once for every tap that closes
 * the popup.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3

/**
 * Location rationale popup for the widget area; reports 0 when closed and 1 when "open" is tapped.
 */
@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(
    context: Context,
    private val resultCallback: Callback3<Int>
) :
    BaseCenterPopupView(context) {

    // Views looked up by id, kept after the first successful lookup
    @JvmField
    var cachedViews: MutableMap<Int, View> = LinkedHashMap()

    private fun onCloseClick() {
        resultCallback.call(0)
        dismiss()
    }


    /**
     * The base class listeners are set first, then the two buttons are wired.
     */
    override fun setListeners() {
        super.setListeners()
        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener {
            onCloseClick()
        }
        (findCachedView(R.id.tvOpen) as TextView).setOnClickListener {
            resultCallback.call(1)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_location_rationale
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * A found view is kept by id until clearViewCache empties the map. An id that is not found is
     * searched in the view tree again on the next call.
     */
    override fun findCachedView(viewId: Int): View? {
        var view = cachedViews[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                cachedViews[viewId] = view
            }
        }
        return view
    }
}
