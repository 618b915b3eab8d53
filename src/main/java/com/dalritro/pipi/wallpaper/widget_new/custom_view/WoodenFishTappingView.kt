/*
 * Lets the user choose between automatic and manual tapping for a wooden-fish config object, using
 * a radio group inflated from a layout. A call to setMethod binds a config and selects the
 * matching button. After that, each user change writes the auto flag back into that config and
 * notifies the listener. The checkedId field holds the last applied selection, so cleared or
 * repeated states are ignored.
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
 * 木鱼敲打方式选择（自动/手动）
 */
class WoodenFishTappingView: LinearLayout {
    private var method: EditConfig.WoodenFishTappingMethod? = null
    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    /**
     * Starts as manual, so tapping the manual button before any setMethod call counts as no change
     * and notifies nobody.
     */
    private var checkedId = R.id.rbManual
    var listener:AutoModeListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_tapping_method, this)
        radioGroup.setOnCheckedChangeListener { group, _ ->
            val checkedId = group.checkedRadioButtonId
            // A value of -1 arrives when clearCheck empties the group.
            if (checkedId == -1 || checkedId == this.checkedId) return@setOnCheckedChangeListener
            this.checkedId = checkedId
            method?.auto = checkedId == R.id.rbAuto
            listener?.onAutoModeChanged(checkedId == R.id.rbAuto)
        }
    }

    interface AutoModeListener{
        fun onAutoModeChanged(isAuto:Boolean)
    }

    /**
     * 设置敲打方式
     */
    fun setMethod(method: EditConfig.WoodenFishTappingMethod){
        radioGroup.clearCheck()
        // The id is stored before check(), so the callback sees an equal id and returns early;
        // binding neither fires the listener nor writes the flag.
        checkedId = if (method.auto) R.id.rbAuto else R.id.rbManual
        radioGroup.check(checkedId)
        this.method = method
    }
}
