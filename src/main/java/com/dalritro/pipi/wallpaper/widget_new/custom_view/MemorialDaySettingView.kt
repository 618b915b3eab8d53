/*
 * Lets the user edit a memorial-day setting by choosing a repeat cycle from a radio group and a
 * date from a bottom dialog. bindSetting must run first. It keeps a reference to the setting and
 * writes the user's choices straight into that object. Each real change refreshes the time text
 * and then calls listener. checkedCycleId mirrors the selected radio button; it filters out
 * redundant check events and decides which picker columns appear.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.StringDecoder
import unnamed.TimePickerDialogBuilder

/**
 * 功能描述: 纪念日时间设置控件
 */
class MemorialDaySettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    interface OnSettingChangedListener {
        fun onSettingChanged()
    }

    private val rgCycleTime by lazy { findViewById<RadioGroup>(R.id.rgCycleTime) }
    private val tvTime by lazy { findViewById<TextView>(R.id.tvTime) }

    private var memorialDaySetting: EditConfig.MemorialDaySetting? = null
    /**
     * Radio button id for the current cycle. onCheckedChanged compares against it to drop events
     * that change nothing.
     */
    private var checkedCycleId: Int = R.id.rbNoRepeating

    var listener: OnSettingChangedListener? = null
    /**
     * Holds lookups made by getViewById until clearViewCache is called.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_memorial_day_setting, this)
        rgCycleTime.setOnCheckedChangeListener { group, _ -> onCheckedChanged(group.checkedRadioButtonId) }
        findViewById<ConstraintLayout>(R.id.clTime).setOnClickListener {
            showTimePicker()
        }
    }

    fun bindSetting(setting: EditConfig.MemorialDaySetting) {
        this.memorialDaySetting = setting
        // clearCheck reports -1, which onCheckedChanged ignores. The check call below then matches
        // the new checkedCycleId, so binding neither writes back nor notifies.
        rgCycleTime.clearCheck()
        // cycleTime: 1 = yearly, 2 = monthly, 3 = weekly, otherwise no repeating
        checkedCycleId = when (setting.cycleTime) {
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(checkedCycleId)
        updateTimeText()
    }

    private fun updateTimeText() {
        val setting = memorialDaySetting ?: return
        // Formats the stored time with a pattern chosen by cycleTime. Does nothing before
        // bindSetting.
        tvTime.text = TimeUtils.millis2String(
            setting.time, when (setting.cycleTime) {
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
        )
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun getViewById(id: Int): View? {
        var view = viewCache[id]
        if (null == view) {
            view = findViewById(id)
            // A missing id is not cached, so a later call searches for it again.
            if (null == view) return null
            viewCache[id] = view
        }
        return view
    }

    private fun onCheckedChanged(checkedId: Int) {
        if (checkedId != -1 && checkedId != checkedCycleId) {
            checkedCycleId = checkedId
            // Turns the button back into the code used by bindSetting; picking rbPreMonth, for
            // example, stores 2. With no setting bound, only checkedCycleId changes, yet listener
            // is still called.
            memorialDaySetting?.cycleTime = when (checkedId) {
                R.id.rbPreYear -> 1
                R.id.rbPreMonth -> 2
                R.id.rbPreWeek -> 3
                else -> 0
            }
            updateTimeText()
            listener?.onSettingChanged()
        }
    }

    private fun showTimePicker() {
        val type = when (checkedCycleId) {
            // Flags choose the picker columns. The yearly cycle hides the first column, and every
            // other case shows the first three.
            R.id.rbNoRepeating, R.id.rbPreMonth -> booleanArrayOf(true, true, true, false, false, false)
            R.id.rbPreWeek -> booleanArrayOf(true, true, true, false, false, false)
            R.id.rbPreYear -> booleanArrayOf(false, true, true, false, false, false)
            else -> booleanArrayOf(true, true, true, false, false, false)
        }
        // The callback stores the picked date's epoch millis, refreshes the text and notifies.
        val timePicker = TimePickerDialogBuilder(context) { date, _ ->
            memorialDaySetting?.time = date.time
            updateTimeText()
            listener?.onSettingChanged()
        }
            .setLayoutRes(R.layout.dialog_widget_custom_memorial_day_setting) {
            }
            .setType(type)
            .setDate(Calendar.getInstance().also {
                // Opens at the bound time, or at the current time when nothing is bound.
                it.timeInMillis = memorialDaySetting?.time ?: System.currentTimeMillis()
            })
            .setCyclic(true)
            .setTitleShow(true)
            .setOutSideCancelable(false)
            .setCancelable(true)
            .build()
        // Tapping the title confirms the choice. returnData hands the selection to the callback
        // above, and then the dialog closes.
        timePicker.findViewById(R.id.tvTitle).setOnClickListener {
            timePicker.returnData()
            timePicker.dismiss()
        }
        timePicker.findViewById(R.id.btnCancel).setOnClickListener {
        }
        timePicker.dialog.window?.let {
            it.setWindowAnimations(R.style.picker_view_slide_anim)
            it.setGravity(Gravity.BOTTOM)
            // Stretches the bottom-anchored dialog to the full screen width.
            it.attributes.width = ScreenUtils.getScreenWidth()
        }
        timePicker.show()
    }
}
