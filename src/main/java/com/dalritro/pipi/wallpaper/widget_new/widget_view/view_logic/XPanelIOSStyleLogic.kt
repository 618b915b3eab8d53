/*
 * Fills an iOS-style X-panel with the time, date, storage use and battery level, then sets its
 * background, alpha and text colour from a chosen look, using the widget's XPanelConfig as the
 * fallback. The only state kept between calls is the list of text views that bindView gathers.
 * applyTextColor colours just that list, so bindView must first run on the same view, and
 * applyConfig does this as its first step. The other methods take the view on every call and do
 * nothing for any child id the layout lacks.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundApplier
import unnamed.CalendarInfo
import unnamed.ExecEntity
import unnamed.ImageAlphaHelper
import unnamed.TextColorApplier
import unnamed.WidgetHelper

/**
 * The iOS-style X-panels (Apple colour panel, Apple-watch dial): the time, date, battery and storage of the
 * phone in the chosen text colour, background and alpha.
 */
class XPanelIOSStyleLogic {
    /**
     * Filled by bindView and read by applyTextColor; it holds the text views of the most recently
     * bound view.
     */
    private val textViews = ArrayList<TextView>()

    fun bindView(view: View) {
        // Cleared first so that binding a second view does not keep the text views of the first.
        textViews.clear()
        WidgetHelper.collectTextViews(view, textViews)
    }

    /** Fills the panel with the current time and the phone's state. */
    fun applyWidgetInfo(view: View, widgetInfo: ExecEntity) {
        CalendarInfo.refresh()
        view.findViewById<TextView>(R.id.tvTime)?.text = "${CalendarInfo.hourString}:${CalendarInfo.minuteString}"
        view.findViewById<TextView>(R.id.tvDate)?.text = "${CalendarInfo.month}/${CalendarInfo.dayOfMonth} ${CalendarInfo.weekdayName}"
        val state = NewAppWidgetManager.getStorageState()
        view.findViewById<TextView>(R.id.tvStorage)?.text = "${state.internalStorageRef.getUsage()}%"
        // The battery text is state.page followed by a percent sign, e.g. 80 shows as "80%".
        view.findViewById<TextView>(R.id.tvBattery)?.text = "${state.page}%"
    }

    fun applyBackground(view: View, choose: BackgroundColorChoose, widgetInfo: ExecEntity) {
        val background = view.findViewById<ImageView>(R.id.ivBackground) ?: return
        // When the chosen background cannot be applied, the callback applies the default
        // background from the XPanelConfig matched by the widget's code. That second attempt
        // passes an empty fallback, so nothing further is tried.
        BackgroundApplier.applyBackground(view.context, background, choose) {
            BackgroundApplier.applyBackground(view.context, background, XPanelConfig.fromCode(widgetInfo.code).backgroundColor) {}
        }
    }

    fun applyAlpha(view: View, alpha: Int) {
        view.findViewById<ImageView>(R.id.ivBackground)?.let { ImageAlphaHelper.applyAlpha(it, alpha) }
    }

    fun applyTextColor(view: View, colorBean: ColorBean, widgetInfo: ExecEntity) {
        // The default colour is looked up once, before the loop, and handed to TextColorApplier as
        // the fallback action for every text view.
        val fallback = XPanelConfig.fromCode(widgetInfo.code).textColor.color
        textViews.forEach { textView -> TextColorApplier.applyColor(textView, colorBean) { textView.setTextColor(fallback) } }
    }

    /** The whole look of [config] at once. */
    fun applyConfig(view: View, config: XPanelConfig, widgetInfo: ExecEntity) {
        // Runs first because applyTextColor colours only the text views that bindView collects.
        bindView(view)
        applyWidgetInfo(view, widgetInfo)
        applyBackground(view, config.backgroundColor, widgetInfo)
        applyAlpha(view, config.alpha)
        applyTextColor(view, config.textColor, widgetInfo)
    }
}
