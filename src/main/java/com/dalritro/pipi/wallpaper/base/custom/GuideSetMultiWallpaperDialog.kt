/*
 * Shows a full-screen guide popup that invites the user to set the multi-function wallpaper.
 * Companion helpers read and write a boolean preference through SPUtils and open the popup through
 * DialogBuilder. Each time the popup appears, onShow writes that flag and logs an analytics event.
 * Tapping the image runs setWallpaperCallback and then dismisses, and tapping the rest of the
 * content only dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AnalyticsHelper
import unnamed.DialogBuilder
import unnamed.StringDecoder

/**
 * 全屏引导弹窗：引导用户设置多功能壁纸
 */
class GuideSetMultiWallpaperDialog(
    context: Context,
    var setWallpaperCallback: () -> Unit
) : BaseFullScreenPopupView(context) {

    var mContext: Context = context

    companion object {
        /**
         * Neither isShown nor markShown reads this value.
         */
        private val KEY = StringDecoder.decode("")

        /**
         * 是否展示过设置多功能壁纸引导弹窗
         */
        fun isShown(): Boolean = SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)

        /**
         * 标记展示过设置多功能壁纸引导弹窗
         */
        fun markShown() = SPUtils.getInstance().put(StringDecoder.decode(""), true)

        /**
         * Opens the popup without checking isShown(), so any once-only rule is up to the caller.
         */
        fun show(context: Context, setWallpaperCallback: () -> Unit) {
            DialogBuilder.Builder(context).asCustom(GuideSetMultiWallpaperDialog(context, setWallpaperCallback)).show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
            dismiss()
        }
        contentView.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener {
            // The caller's action runs before the popup starts to close.
            setWallpaperCallback.invoke()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        /// 标记已展示
        markShown()
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    /**
     * Nothing is reported on close, so the caller only hears about a confirm.
     */
    override fun onDismiss() {
        super.onDismiss()

    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_multi_wallpaper
    }

}
