/*
 * A bottom popup for one theme that wires its buttons once and reports the user's choice through a
 * callback. onCreate runs the four phase methods in order, and only onStop does work: it attaches
 * the click listeners. Close dismisses the popup, and set-wallpaper sends 100 through the
 * callback. The icon and widget buttons each open a draggable ThemeSetIconAndWidgetDialog for the
 * same theme. Every dismissal, including via close, ends by sending 0.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.AnalyticsHelper
import unnamed.Callback3
import unnamed.DialogBuilder
import unnamed.PhaseListener
import unnamed.StringDecoder

/**
 * 主题设置弹框
 */
class ThemeSetDialog(activity: AppCompatActivity, var themeBean: ThemeBean, callback: Callback3<Int>) :
    BaseBottomPopupView(activity), PhaseListener {

    /**
     * Receives 100 when the user taps set-wallpaper and 0 when the popup is dismissed.
     */
    var customCallBack = callback

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * getOrPut returns the cached view. When findViewById yields null, the non-local return exits
     * before anything is stored, so a missing id is looked up again on the next call.
     */
    override fun findCachedView(layoutResID: Int): View? {
        return viewCache.getOrPut(layoutResID) {
            findViewById<View>(layoutResID) ?: return null
        }
    }



    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set


    /**
     * Runs after super.onCreate so the listeners in onStop are attached once per creation.
     */
    override fun onCreate() {
        super.onCreate()
        onPrepare()
        onStart()
        onStop()
        onRelease()
    }

    /**
     * The same activity passed to the constructor, used as context for the child dialogs.
     */
    var mContext: AppCompatActivity = activity

    override fun onPrepare() {

    }

    override fun onStart() {

    }

    /**
     * Each lookup is cast with a non-null `as`, so the layout must contain all four ids or the
     * cast throws.
     */
    override fun onStop() {
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    id_two = themeBean.id.toString(),
                )
            )
            // Dismissing triggers onDismiss, so closing also delivers 0 to the callback after
            // tracking.
            dismiss()
        }
        (findCachedView(R.id.tvSetWallpaper) as TextView).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    id_two = themeBean.id.toString(),
                )
            )

            // The popup stays open here, leaving the caller to react, for example via
            // setWallpaperButtonState.
            customCallBack.call(100)
        }
        (findCachedView(R.id.tvSetIcon) as TextView).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    id_two = themeBean.id.toString(),
                )
            )
            // Opens a second dialog on top without dismissing this one.
            DialogBuilder.Builder(mContext)
                .draggable(true)
                .setContent(ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean))
                .show()

        }
        (findCachedView(R.id.tvSetWidget) as TextView).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    id_two = themeBean.id.toString(),
                )
            )
            DialogBuilder.Builder(mContext)
                .draggable(true)
                .setContent(ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean, 1))
                .show()
        }
    }

    override fun onShow() {
        super.onShow()
        // Tracked on every show, tagged with the theme id.
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                type_two = StringDecoder.decode(""),
                id_two = themeBean.id.toString(),
            )
        )
    }

    override fun onDestroy() {
        // Drops the held view references; later lookups search the view tree again.
        viewCache.clear()
    }

    override fun onRelease() {
    }

    /**
     * 更改壁纸设置的状态
     */
    fun setWallpaperButtonState(isSetting: Boolean) {
        // Only true has an effect; passing false leaves the button as it is.
        if (isSetting) {
            findCachedView(R.id.tvSetWallpaper)?.let {
                it as TextView
                // Blocks repeat taps while the wallpaper is being set.
                it.isClickable = false
                it.text = StringDecoder.decode("")
                it.setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                it.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        customCallBack.call(0)
    }
}
