/*
 * Shows a centered confirmation popup after an avatar download. Its close icon and confirm button
 * both only dismiss it, and the confirm button's background depends on login state. Each time it
 * is shown, it sends an analytics event built from eventHelper's object id and bean.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.StringDecoder

class AvatarDownloadSuccessDialog(context: Context, private val eventHelper: EventHelper) :
    BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download_success
    }

    override fun onCreate() {

        // Neither clickable view reports anything back, because this dialog takes no callback.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { dismiss() }

        // Logged-in users always get the nature background here, with no app-mode check like the
        // one in AvatarDownloadDialog.
        findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(
            if (AppConfigManager.isLoggedIn())
                R.drawable.bg_common_button_c35_nature
            else R.drawable.bg_common_button_c35
        )
    }

    override fun onShow() {
        super.onShow()
        // objectName falls back to an empty string when eventHelper.bean is null. freeMembers is
        // chosen by whether the bean's getExecVipFeatures() equals 1.
        AnalyticsHelper.track2(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                locationId = StringDecoder.decrypt(""),
                locationName = StringDecoder.decrypt(""),
                buttonName = StringDecoder.decrypt(""),
                objectId = eventHelper.objectId,
                objectName = eventHelper.bean?.getExecId() ?: "",
                freeMembers = StringDecoder.decrypt(
                    if (eventHelper.bean?.getExecVipFeatures() == 1) "" else ""
                )
            )
        )
    }
}
