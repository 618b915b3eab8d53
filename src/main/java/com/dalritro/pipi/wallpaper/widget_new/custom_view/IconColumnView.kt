/*
 * Shows a stepper inflated from a layout: tapping the subtract or add text moves curNum by one
 * within iconColumnNum's min and max. Each accepted tap updates the number text, writes the value
 * into iconColumnNum and passes that same bean to listener. updateIconColumnNum adopts a bean and
 * shows its value without notifying the listener. Child views are cached by findCachedView until
 * clearViewCache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

class IconColumnView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()
    
    fun findCachedView(id: Int): View? {
        // The non-local return skips caching when findViewById yields null, so a missing view is
        // looked up again on the next call.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    var listener: OnNumChangeListener? = null

    var curNum: Int = 4

    var iconColumnNum: IconColumnNumBean = IconColumnNumBean()

    init {
        // Inflation must come first, since the lookups below would otherwise return null and the
        // casts would throw.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_column, this)

        (findCachedView(R.id.tvNum) as TextView).text = iconColumnNum.curNum.toString()
        (findCachedView(R.id.tvSub) as TextView).setOnClickListener {
            val newNum = curNum - 1
            if (newNum < iconColumnNum.min) return@setOnClickListener
            curNum = newNum
            (findCachedView(R.id.tvNum) as TextView).text = curNum.toString()

            iconColumnNum.curNum = curNum
            listener?.onNumChanged(iconColumnNum)
        }
        (findCachedView(R.id.tvAdd) as TextView).setOnClickListener {
            val newNum = curNum + 1
            // A step past the bound is ignored without notifying the listener; for example, curNum
            // 4 with max 4 makes an add tap yield 5, which is dropped.
            if (newNum > iconColumnNum.max) return@setOnClickListener
            curNum = newNum
            (findCachedView(R.id.tvNum) as TextView).text = curNum.toString()

            iconColumnNum.curNum = curNum
            listener?.onNumChanged(iconColumnNum)
        }

    }

    interface OnNumChangeListener {
        fun onNumChanged(iconColumnNum: IconColumnNumBean)
    }

    fun updateIconColumnNum(bean: IconColumnNumBean) {
        Tag.log(StringDecoder.decode("") + bean, Tag.TAG)
        // The caller's object is kept as is, so later taps change its curNum directly.
        iconColumnNum = bean
        curNum = bean.curNum
        (findCachedView(R.id.tvNum) as TextView).text = curNum.toString()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

}
