/*
 * A bottom popup that applies an already saved image file as the lock screen, home screen or both
 * wallpaper. Each option tap first reports an analytics event, then shows a progress overlay and
 * sets the wallpaper on an IO coroutine in the host's lifecycle scope. When that call returns, the
 * main thread hides the overlay, stores the chosen type and dismisses the popup. onDismiss then
 * reads the stored result and type, either broadcasting a ChangeResult on EventBus or tracking a
 * failure event and showing a toast.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsHelper
import unnamed.ChangeResult
import unnamed.CoroutineHelper
import unnamed.DialogBuilder
import unnamed.DispatcherProvider
import unnamed.StringDecoder

class QRCodeSetupWallpaperDialog(
    val mContext: Context,
    val qrCodeWpBean: QRCodeWpBean,

    private val savedFilePath: String
) : BaseBottomPopupView(mContext) {

    /**
     * Type last applied, read by onDismiss; it keeps the DESKTOP default until a set attempt
     * finishes.
     */
    private var wallpaperType: SetupStaticWallpaperDialog.StaticWallpaperType =
        SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP

    /**
     * Written on the IO thread by setWallpaper's coroutine and read in onDismiss; it stays false
     * if the popup is closed before any set completes.
     */
    private var success: Boolean = false

    /**
     * Only on API 24 and up does this start the work; the host context must be a LifecycleOwner,
     * so the job is tied to its lifecycle scope.
     */
    private fun setWallpaper(type: SetupStaticWallpaperDialog.StaticWallpaperType) {
        findViewById<RelativeLayout>(R.id.progress).visibility = View.VISIBLE

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (mContext as? LifecycleOwner)?.lifecycleScope?.launch(DispatcherProvider.io()) {
                // The blocking wallpaper call runs off the main thread; its boolean result decides
                // which branch onDismiss takes.
                success =
                    WallPaperModuleHelper.setStaticWallpaper(context, savedFilePath, type)
                CoroutineHelper.withMainContext {
                    scheduleHideProgress()
                    // The type is stored before dismiss() so onDismiss sees the option the user
                    // picked rather than the default.
                    wallpaperType = type
                    dismiss()
                }
            }
        }
    }

    private fun scheduleHideProgress() {
        // Posting to the view's handler queues the visibility change after the current main-thread
        // work instead of running it inline.
        handler.post {
            findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE
        }
    }

    private fun reportEvent(
        expose: String,
        click: String
    ) {
        // Both the exposure and click labels are sent with the bean's id as element_id, so every
        // event from this popup is tied to one QR code wallpaper.
        val params = AnalyticsHelper.buildParams(
            StringDecoder.decrypt(""), StringDecoder.decrypt(""),
            expose, click,
            element_id = qrCodeWpBean.id.toString()
        )
        AnalyticsHelper.track2(StringDecoder.decrypt(""), params)
    }

    override fun onCreate() {
        // An exposure event is reported once, when the popup's content is created.
        reportEvent("", StringDecoder.decrypt(""))

        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.lock).setOnClickListener {
            reportEvent(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
            // Lock screen wallpaper needs API 24, so older devices get a toast and the set is
            // skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                return@setOnClickListener
            }
            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.LOCK)
        }

        findViewById<ImageView>(R.id.desktop).setOnClickListener {
            reportEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
        }

        findViewById<ImageView>(R.id.allSetup).setOnClickListener {
            reportEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ToastUtils.showShort(StringDecoder.decrypt(""))
                return@setOnClickListener
            }
            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.ALL)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (success) {
            // For example, applying to the lock screen on a Xiaomi ROM posts nothing, while the
            // same choice on another ROM, or DESKTOP on any ROM, posts ChangeResult.
            if (wallpaperType == SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP
                || !RomUtils.isXiaomi()
            ) {
                EventBus.getDefault().post(ChangeResult())
            }
        } else {
            // Failure path, also reached when the popup is closed without any successful set.
            val params = AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                "", StringDecoder.decrypt(""),
                element_id = qrCodeWpBean.id.toString()
            )
            AnalyticsHelper.track2(StringDecoder.decrypt(""), params)
            ToastUtils.showShort(StringDecoder.decrypt(""))
        }
    }

    fun interface WallpaperSetCallback {
        fun onResult(success: Boolean, type: SetupStaticWallpaperDialog.StaticWallpaperType)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_setup_wallpaper
    }

    companion object {
        fun show(
            context: Context,
            bean: QRCodeWpBean,
            savedFilePath: String,
        ) {
            // Touching outside cannot close the popup, so it closes only through the close button
            // or after a set attempt finishes.
            DialogBuilder.Builder(context)
                .dismissOnTouchOutside(false)
                .asCustom(
                    QRCodeSetupWallpaperDialog(
                        context, bean, savedFilePath
                    )
                )
                .show()
        }
    }
}
