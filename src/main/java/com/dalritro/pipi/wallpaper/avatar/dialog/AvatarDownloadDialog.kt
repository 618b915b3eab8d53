/*
 * Shows a centered popup with an avatar preview and a download button. The companion keeps a weak
 * reference to the last dialog it showed, so each show() closes any earlier one before building a
 * new one through DialogBuilder with outside-touch dismissal turned off. onCreate wires the close
 * and debounced download clicks, loads the preview, and picks the corner radius, button icon and
 * background. onShow and every accepted download click each send an analytics event built from
 * eventHelper. A download click reports true to the callback without dismissing the dialog, so
 * closing it is left to the caller or to dismissCurrent.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.view.View
import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.lang.ref.WeakReference
import unnamed.AnalyticsHelper
import unnamed.AppConfig
import unnamed.AppConfigManager
import unnamed.Callback3
import unnamed.DialogBuilder
import unnamed.StringDecoder

/**
 * 头像弹窗
 */
@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(
    context: Context,
    private val avatar: AvatarBean,
    private val eventHelper: EventHelper,
    private val variant: Int,
    private val callback: Callback3<Boolean>,
) :
    BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download
    }

    companion object {
        /**
         * Held weakly so the companion does not keep a dismissed dialog and its Context alive; it
         * is null when no dialog is recorded.
         */
        private var currentDialog: WeakReference<AvatarDownloadDialog>? = null

        // 关闭当前弹窗
        fun dismissCurrent() {
            // If the dialog has already been collected, get() yields null and nothing is
            // dismissed, but the field is still cleared.
            currentDialog?.get()?.dismiss()
            currentDialog = null
        }


        fun show(
            context: Context,
            bean: AvatarBean,
            eventHelper: EventHelper,
            variant: Int,
            callback: Callback3<Boolean>
        ) {
            // Closes the previous dialog so that only the newest one is tracked.
            if (currentDialog != null) dismissCurrent()

            val dialog =
                AvatarDownloadDialog(context, bean, eventHelper, variant, callback)

            // Touching outside does not close it; the close icon, a caller or dismissCurrent must
            // do so.
            DialogBuilder.Builder(context)
                .setDismissOnTouchOutside(false)
                .asCustom(dialog)
                .show()

            // Recorded after show() so that a later dismissCurrent can close this instance.
            currentDialog = WeakReference(dialog)
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        // Taps within 800 ms of an accepted one are dropped, so a quick double tap cannot send the
        // event and call the callback twice.
        ClickUtils.applySingleDebouncing(findViewById<View>(R.id.btnDownload), 800L) {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    locationId = StringDecoder.decrypt(""),
                    locationName = StringDecoder.decrypt(""),
                    hotValue = StringDecoder.decrypt(""),
                    buttonName = StringDecoder.decrypt(""),
                    objectId = eventHelper.objectId,
                    objectName = eventHelper.bean?.getExecId() ?: "",
                    freeMembers = StringDecoder.decrypt(
                        if (eventHelper.bean?.getExecVipFeatures() == 1) "" else ""
                    )
                )
            )
            callback.call(true)
        }

        // A null previewImage becomes an empty string, so Glide always receives a non-null model.
        Glide.with(context).load(avatar.previewImage ?: "").into(findViewById(R.id.ivAvatar))

        // Variant 0 uses the 12dp dimension, and any other value uses the 178dp dimension, which
        // gives a much larger corner radius.
        val dp12 = if (variant == 0) context.getDimenPixelSize(R.dimen.pipi_dp_12) else
            context.getDimenPixelSize(R.dimen.pipi_dp_178)

        findViewById<CardView>(R.id.cdAvatar).setRadius(dp12.toFloat())
        // Shows the VIP tag when the avatar's getExecVipFeatures() is 1, and the ad tag for every
        // other value.
        findViewById<AddWidgetButton>(R.id.btnDownload)
            .setIcon(if (avatar.getExecVipFeatures() == 1) R.mipmap.ic_avatar_vip_tag else R.mipmap.ic_avatar_ad_tag)


        // Logged-in users get one of two backgrounds, depending on whether the app mode equals the
        // decoded string; logged-out users get bg_common_button_c35.
        findViewById<AddWidgetButton>(R.id.btnDownload).setBackgroundResource(
            if (AppConfigManager.isLoggedIn())
                if (AppConfig.getAppMode() == StringDecoder.decrypt("")) {
                    R.mipmap.bg_dialog_avatar_fragment_btn_download
                } else {
                    R.drawable.bg_common_button_c35_nature
                }

            else R.drawable.bg_common_button_c35
        )
    }

    override fun onShow() {
        super.onShow()
        // Runs on each show with the same fields as the download event except hotValue.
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
