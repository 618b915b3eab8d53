/*
 * Bottom popup shown for theme details that returns one Boolean to its caller and records its
 * clicks via AnalyticsHelper. onCreate wires the clicks and then calls DailyFlagStore.clearFlag.
 * Tapping themeDetailsGuideTutorial calls CourseDialogHelper.showTheme and yields false, whereas
 * any view in gpAllSelect yields true. The listener is called before dismiss on both paths.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener

import kotlinx.android.synthetic.main.dialog_theme_details_guide.view.*

import unnamed.CourseDialogHelper
import unnamed.DailyFlagStore
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class ThemeDetailsHintDialog : BaseBottomPopupView {
    lateinit var mContext: Context
    var listener: (Boolean) -> Unit

    constructor(context: Context, listener: (Boolean) -> Unit) : super(context) {
        this.mContext = context
        this.listener = listener
    }

    override fun onCreate() {
        super.onCreate()
        bindViews()
        DailyFlagStore.clearFlag()
    }

    private fun bindViews() {
        // Runs once per onCreate, ahead of any click event.
        trackEvent("", StringDecoder.decode(""))
        themeDetailsGuideTutorial.setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            CourseDialogHelper.showTheme(mContext, true)
            listener.invoke(false)
            dismiss()
        }
        gpAllSelect.setGroupClickListener {
            // An extra event is logged only for label_3; all group members, label_3 included,
            // still yield true.
            if (it.id == label_3.id) {
                trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            listener.invoke(true)
            dismiss()
        }
    }

    /**
     * Combines the given key and value with two fixed decoded fields to build one track2 call.
     */
    private fun trackEvent(key: String, value: String) {
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), key, value)
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_details_guide
    }

    fun interface ResultCallback {
        fun onResult(result: Boolean)
    }
}
