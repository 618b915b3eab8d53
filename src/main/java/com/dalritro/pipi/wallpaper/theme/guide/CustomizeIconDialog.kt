/*
 * Bottom popup that hands its caller one Boolean and logs its clicks through AnalyticsHelper.
 * onCreate binds the clicks, then calls DailyFlagStore.clearNewDay. The tutorial view calls
 * CourseDialogHelper.showCustomIcon and passes false, while any view in gpAllSelect passes true.
 * Both paths dismiss the popup after calling the listener.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener

import kotlinx.android.synthetic.main.dialog_customize_icon_guide.view.*

import unnamed.CourseDialogHelper
import unnamed.DailyFlagStore
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class CustomizeIconDialog : BaseBottomPopupView {
    lateinit var mContext: Context
    var listener: (Boolean) -> Unit

    constructor(context: Context, listener: (Boolean) -> Unit) : super(context) {
        this.mContext = context
        this.listener = listener
    }

    override fun onCreate() {
        super.onCreate()
        bindViews()
        DailyFlagStore.clearNewDay()
    }


    private fun bindViews() {
        // Logs once each time onCreate runs, before any click is handled.
        trackEvent("", StringDecoder.decode(""))
        customizeViewTutorial.setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            CourseDialogHelper.showCustomIcon(mContext, true)
            listener.invoke(false)
            dismiss()
        }
        gpAllSelect.setGroupClickListener {
            // Only label_3 logs an extra event; every member of the group still passes true below.
            if (it.id == label_3.id) {
                trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            listener.invoke(true)
            dismiss()
        }
    }

    /**
     * Packs key and value with two fixed decoded fields into the parameters of a single track2
     * event.
     */
    private fun trackEvent(key: String, value: String) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), key, value)
        )
    }



    // 获取自定义的布局 id
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_icon_guide
    }


    fun interface ResultCallback {
        fun onResult(result: Boolean)
    }
}
