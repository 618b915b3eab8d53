/*
 * Holds a two-button radio choice and reports 0 for rbBoy, or 1 for any other button, through
 * listener.onGenderChanged. checkedId tracks the last accepted choice, so changes made by
 * setGender are not echoed back to the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class StudentGenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {
    var listener: StudentGenderChangeListener? = null
    private val radioGroup: RadioGroup by lazy {
        findViewById(R.id.radioGroup)
    }
    /**
     * It starts at rbBoy, so a first check of rbBoy raises no event.
     */
    private var checkedId = R.id.rbBoy
    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_student_gender_select,
            this
        )
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, _ ->
            val newCheckedId = group.checkedRadioButtonId
            // A value of -1 comes from clearCheck and is ignored, and an id equal to checkedId was
            // already recorded by setGender.
            if (newCheckedId != -1 && newCheckedId != checkedId) {
                checkedId = newCheckedId
                listener?.onGenderChanged(if (newCheckedId == R.id.rbBoy) 0 else 1)
            }
        }
    }

    fun setGender(gender: EditConfig.StudentGender) {
        radioGroup.clearCheck()
        // checkedId is set before check(), so the change callback sees a matching id and stays
        // silent.
        checkedId = if (gender.gender == 0)
            R.id.rbBoy
        else
            R.id.rbGril
        radioGroup.check(checkedId)
    }

    interface StudentGenderChangeListener {
        fun onGenderChanged(gender: Int)
    }
}
