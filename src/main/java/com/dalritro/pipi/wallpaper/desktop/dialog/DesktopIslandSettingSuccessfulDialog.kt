/*
 * A centered popup that sends a show event when it opens, loads a forced-show ad into flAd and
 * offers two controls that close it. Every close that goes through dismiss also runs the caller's
 * closListeners callback, so the caller learns the popup is gone.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import kotlinx.android.synthetic.main.layout_dialog_island_setting_success.view.*

import unnamed.AdContainer
import unnamed.AdPresenter
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    private val sourceType: String = "",
    private val adSlot: String = "",
    private val pageName: String = "",
    val closListeners: () -> Unit
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.layout_dialog_island_setting_success

    override fun onCreate() {
        transClick("", StringDecoder.decrypt(""))
        setupClickListeners()
        loadAd()
    }

    /**
     * The callback runs after the base dismiss. Both click handlers close through this override,
     * so either button triggers closListeners.
     */
    override fun dismiss() {
        super.dismiss()
        closListeners.invoke()
    }
    private fun setupClickListeners() {
        imgSettingClose.setOnClickListener {
            transClick(StringDecoder.decrypt(""))
            dismiss()
        }
        tvSetCallSure.setOnClickListener {
            transClick(StringDecoder.decrypt(""))
            dismiss()
        }
    }

    /**
     * Builds an ad presenter for AdTag.AD_33033 with forced display. The ad is rendered into flAd
     * through an AdContainer and shown with the activity passed to the constructor.
     */
    private fun loadAd() {
        val helper = AdPresenter.Builder(AdTag.AD_33033)
            .withForceShow()
        val container = AdContainer()
        container.attach(flAd)
        helper.withContainer(container)
            .build()
            .show(activity)
    }

    /**
     * The constructor values are sent under other names: pageName as objectState, sourceType as
     * activityEnter and adSlot as orderId. onCreate sets result explicitly, while the click events
     * rely on its default.
     */
    private fun transClick(module: String,
                           result: String = StringDecoder.decrypt("")){
        AnalyticsHelper.track(
            StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                module,
                result,
                objectState = pageName,
                activityEnter = sourceType,
                orderId = adSlot
            )
        )
    }
}
