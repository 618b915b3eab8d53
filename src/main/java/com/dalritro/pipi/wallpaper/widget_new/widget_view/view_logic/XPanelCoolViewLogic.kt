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
import unnamed.ExecEntity
import unnamed.ImageAlphaHelper
import unnamed.StorageState
import unnamed.TextColorApplier
import unnamed.WidgetHelper

/**
 * The "cool" X-panel: wifi, mobile data, bluetooth, brightness and storage of the phone on one panel, in the
 * chosen text colour, background and alpha. Used by the detail page's preview and the desktop widget.
 */
class XPanelCoolViewLogic(private var widgetInfo: ExecEntity) {
    private var contentView: View? = null
    private val textViews = ArrayList<TextView>()

    fun getContentView(): View? = contentView

    fun bindView(view: View, info: ExecEntity) {
        contentView = view
        widgetInfo = info
        textViews.clear()
        WidgetHelper.collectTextViews(view, textViews)
    }

    fun bind(view: View, info: ExecEntity) = bindView(view, info)

    /** Shows the phone's current state on every part of the panel. */
    fun initViews() {
        val state = NewAppWidgetManager.getDeviceStatus()
        updateFirstStatus(state)
        updateSecondStatus(state)
        updateThirdStatus(state)
        updateFourthStatus(state)
        updateFifthStatus(state)
    }

    fun loadData() = initViews()

    /** Wifi. */
    fun updateFirstStatus(state: StorageState) {
        contentView?.findViewById<ImageView>(R.id.ivWifi)?.isSelected = state.isEnabled
    }

    /** Mobile data. */
    fun updateSecondStatus(state: StorageState) {
        contentView?.findViewById<ImageView>(R.id.ivCellular)?.isSelected = state.isVisible
    }

    /** Bluetooth. */
    fun updateThirdStatus(state: StorageState) {
        contentView?.findViewById<ImageView>(R.id.ivBluetooth)?.isSelected = state.isLocked
    }

    /** Screen brightness, in percent. */
    fun updateFourthStatus(state: StorageState) {
        contentView?.findViewById<TextView>(R.id.tvBrightness)?.text = "${state.count}%"
    }

    /** Internal storage used, in percent. */
    fun updateFifthStatus(state: StorageState) {
        contentView?.findViewById<TextView>(R.id.tvStorage)?.text = "${state.internalStorageRef.getUsage()}%"
    }

    /** The colour to draw with: the chosen one, or the widget's default when "none" is chosen. */
    fun parseColor(colorBean: ColorBean): Int =
        if (colorBean.disable) XPanelConfig.fromCode(widgetInfo.code).textColor.color else colorBean.color

    fun setTextColor(colorBean: ColorBean) {
        val color = parseColor(colorBean)
        textViews.forEach { textView -> TextColorApplier.applyColor(textView, colorBean) { textView.setTextColor(color) } }
    }

    fun setBackgroundColor(choose: BackgroundColorChoose) {
        val view = contentView ?: return
        val background = view.findViewById<ImageView>(R.id.ivBackground) ?: return
        BackgroundApplier.applyBackground(view.context, background, choose) {
            BackgroundApplier.applyBackground(view.context, background, XPanelConfig.fromCode(widgetInfo.code).backgroundColor) {}
        }
    }

    fun setAlpha(alpha: Int) {
        contentView?.findViewById<ImageView>(R.id.ivBackground)?.let { ImageAlphaHelper.applyAlpha(it, alpha) }
    }
}
