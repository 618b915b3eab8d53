package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import unnamed.PayCallback

/**
 * Builds the open-VIP dialog (OpenVipDialog) for a locked item: the callback gets 1 when the user paid,
 * 0 when the payment failed or was left.
 */
class NewOpenVipDialog {

    class Builder(private val activity: Activity) {
        private var eventHelper: EventHelper? = null
        private var callback: (Int) -> Unit = {}

        fun setEventHelper(helper: EventHelper?) = apply { eventHelper = helper }

        fun setCallback(callback: (Int) -> Unit) = apply { this.callback = callback }

        fun build(): OpenVipDialog = OpenVipDialog(activity, object : PayCallback<Int, Int> {
            override fun onSuccess(result: Int) = callback(1)

            override fun onFailure(error: Int) = callback(0)
        }, eventHelper)
    }
}
