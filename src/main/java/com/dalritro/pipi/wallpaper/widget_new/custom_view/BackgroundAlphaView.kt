/*
 * Shows a seek bar for background transparency with a percent label and passes progress changes
 * made by the user to one registered AlphaListener. applyAlpha sets the bar from an
 * EditConfig.Alpha and raises isOutCall first, so the onProgressChanged call it triggers updates
 * the label but skips the listener, and lowers the flag again. When a drag ends, the bar's final
 * progress goes to AnalyticsHelper.track2 together with the current widget text and code read
 * through WidgetDetailAct.getPendingUnlock().
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_customization_background_transparent.view.*
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * 背景透明度选择器
 */
class BackgroundAlphaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Pixel height resolved from the 50dp dimension resource on every read; nothing inside this
     * view reads it.
     */
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)

    /**
     * Inflation must come first, because initListener reaches the synthetic progress and
     * progressDisplay views of the inflated layout.
     */
    init {
        inflateLayout()
        initListener()
    }

    fun applyAlpha(alpha: EditConfig.Alpha) {
        isOutCall = true
        progress.progress = alpha.alpha
    }

    fun setListeners(listener: AlphaListener) {
        this.listener = listener
    }

    /**
     * 外部设置进度时置为true，下一次进度变化不回调listener
     */
    var isOutCall = false
    private var listener: AlphaListener? = null
    private fun initListener() {
        progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label follows every change, including ones from applyAlpha; for example,
                // progress 35 shows "35%".
                progressDisplay.text = "${progress}%"
                // 外部设置的进度变化不作回调
                if (isOutCall) {
                    isOutCall = false
                    return
                }
                listener?.onAlphaChanged(progress)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // If seekBar is null the reported value falls back to 0, and a missing widget text
                // or code falls back to an empty string.
                AnalyticsHelper.track2(
                    StringDecoder.decode(""),
                    AnalyticsHelper.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wcolorTs = (seekBar?.progress ?: 0),
                        wordCode = (WidgetDetailAct.getPendingUnlock()?.weakAct?.get()?.getCurrentWidgetText() ?: ""),
                        wordSt = (WidgetDetailAct.getPendingUnlock()?.currentWidgetCode ?: "")
                    )
                )
            }
        })
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_transparent, this)
    }

    interface AlphaListener {
        fun onAlphaChanged(alpha: Int)
    }
}
