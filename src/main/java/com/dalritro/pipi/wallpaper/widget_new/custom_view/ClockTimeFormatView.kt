/*
 * Radio-group picker between 24-hour and 12-hour clocks that reports only real switches to
 * listener through onFormatChanged(is24). checkedId holds the last accepted button, and the change
 * listener ignores a cleared group (-1) and any id equal to checkedId. setTimeFormat sets
 * checkedId before calling check, so neither its clearCheck nor its check calls back. For example,
 * with 12-hour chosen, clearCheck fires -1, then check(rb12) fires rb12, which equals checkedId.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 时间格式选择器
 */
class ClockTimeFormatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    var listener: TimeFormatListener? = null

    /**
     * Starts at rb24, so a first tap on rb24 reports nothing.
     */
    private var checkedId = R.id.rb24

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_time_format_select, this)
        initRadioGroup()
    }

    private fun initRadioGroup() {
        radioGroup.setOnCheckedChangeListener { group, _ ->
            val rbId = group.checkedRadioButtonId
            if (rbId != -1 && rbId != checkedId) {
                checkedId = rbId
                listener?.onFormatChanged(checkedId == R.id.rb24)
            }
        }
    }

    fun setTimeFormat(timeFormat: EditConfig.TimeFormat) {
        radioGroup.clearCheck()
        checkedId = if (timeFormat.is24HourFormat) R.id.rb24 else R.id.rb12
        radioGroup.check(checkedId)
    }

    interface TimeFormatListener {
        fun onFormatChanged(is24: Boolean)
    }
}
