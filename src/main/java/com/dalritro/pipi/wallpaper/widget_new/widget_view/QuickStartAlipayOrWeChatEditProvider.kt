/*
 * Shows the Alipay and WeChat quick-start widgets on LookEditProvider. Text colour uses the base
 * path, which colours the collected text views and falls back to the code's default colour. The
 * background and alpha setters are overridden, so drawing goes to
 * QuickStartAlipayOrWeChatViewLogic instead of the base background image. bindContent lays out the
 * shortcuts before the look is applied.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.ExecEntity

/** Detail page of the Alipay / WeChat quick-start widgets: their shortcuts, text colour, background and alpha. */
class QuickStartAlipayOrWeChatEditProvider(entity: ExecEntity) : LookEditProvider<QuickStartCustomConfig>(entity) {
    /**
     * Uses the config for the widget's code when nothing is saved.
     */
    override val config: QuickStartCustomConfig by lazy {
        entity.parseConfig(QuickStartCustomConfig::class.java) ?: QuickStartCustomConfig.fromCode(entity.code)
    }
    /**
     * Built once, on first use, from the repository code; only its text colour is used.
     * defaultBackground is not overridden, so the base has no background fallback here.
     */
    private val defaults by lazy { QuickStartCustomConfig.fromCode(repository.code) }
    private val logic = QuickStartAlipayOrWeChatViewLogic()

    override val defaultTextColor: ColorBean get() = defaults.textColor

    /**
     * Alipay and WeChat share one layout per size; any other code gets the small one.
     */
    override fun layoutFor(code: String): Int = when (code) {
        WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> R.layout.view_widget_quick_start_alipay_or_wechat_42
        WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> R.layout.view_widget_quick_start_alipay_or_wechat_44
        else -> R.layout.view_widget_quick_start_alipay_or_wechat_22
    }

    override fun textColorOf(config: QuickStartCustomConfig) = config.textColor
    override fun setTextColorOf(config: QuickStartCustomConfig, color: ColorBean) { config.textColor = color }
    override fun backgroundOf(config: QuickStartCustomConfig) = config.backgroundColor
    override fun setBackgroundOf(config: QuickStartCustomConfig, choose: BackgroundColorChoose) { config.backgroundColor = choose }
    override fun alphaOf(config: QuickStartCustomConfig) = config.alpha
    override fun setAlphaOf(config: QuickStartCustomConfig, alpha: Int) { config.alpha = alpha }

    override fun bindContent(context: Context) {
        // Called by the base initViews before the text colour, background and alpha are applied.
        logic.bindLayout(context, rootView, repository)
    }

    override fun setBackgroundColor2(colorChoose: BackgroundColorChoose) {
        // The old background must be read before it is overwritten, because the logic is given
        // both the old and the new choice.
        val current = config.backgroundColor
        config.backgroundColor = colorChoose
        logic.updateBackground(rootView, current, colorChoose)
    }

    /** The background alpha (the detail page hands it over under this name). */
    override fun setRowCount(rowCount: Int) {
        // Stored in the config's alpha and drawn by the logic, not by the base ImageAlphaHelper
        // path.
        config.alpha = rowCount
        logic.updateBackgroundAlpha(rootView, rowCount)
    }
}
