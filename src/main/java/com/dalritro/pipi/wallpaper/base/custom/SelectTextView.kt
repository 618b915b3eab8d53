/*
 * A text view used as a two-state switch, whose state shows only through its background drawable.
 * XML attributes supply the open and close drawables and the initial state. setCheck stores the
 * state and swaps the background, and isCheck reports the stored state.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R

class SelectTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * These are public and can be changed after inflation, but a change shows only on the next
     * setCheck call.
     */
    var openRes = R.mipmap.ic_common_switch_open
    var closeRes = R.mipmap.ic_common_switch_close
    private var checked: Boolean = false

    init {
        // Styleable entries are read by index: 0 is the initial state, 1 the close drawable and 2
        // the open drawable. Any missing entry falls back to the default mipmap or false.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectTextView)
        openRes = typedArray.getResourceId(2, R.mipmap.ic_common_switch_open)
        closeRes = typedArray.getResourceId(1, R.mipmap.ic_common_switch_close)
        // Only the state is read here; the background is applied by setCheck
        checked = typedArray.getBoolean(0, false)
        typedArray.recycle()
    }

    fun setCheck(value: Boolean) {
        checked = value
        if (value) {
            setBackgroundResource(openRes)
        } else {
            setBackgroundResource(closeRes)
        }
    }

    fun isCheck(): Boolean = checked
}
