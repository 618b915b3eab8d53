package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3

/**
 * Shown when the user leaves the decorate permission page with permissions missing: leave anyway
 * ([EventType.BACK]) or watch the tutorial ([EventType.COURSE]).
 */
class RetainUser4DecoratePermissionDialog(
    context: Context,
    private val callback: Callback3<EventType>
) : BaseCenterPopupView(context) {

    enum class EventType { BACK, COURSE }

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_user_4_decorate_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tvBack).setOnClickListener {
            dismiss()
            callback.call(EventType.BACK)
        }
        findViewById<View>(R.id.tvCourse).setOnClickListener {
            dismiss()
            callback.call(EventType.COURSE)
        }
    }
}
