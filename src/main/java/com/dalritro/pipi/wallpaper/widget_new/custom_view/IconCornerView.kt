/*
 * Shows a corner-value stepper inflated from a layout: subtract and add taps move curCorner by one
 * within iconCorner's min and max. Each accepted tap updates the text, writes the value into
 * iconCorner.corner and hands that same object to listener. updateIconCorner adopts a new
 * IconCorner without notifying the listener, and child views stay cached until clearViewCache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig.IconCorner

class IconCornerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()
    
    fun findCachedView(id: Int): View? {
        // A null lookup returns early without being cached, so later calls retry it.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    var listener: OnCornerChangeListener? = null

    var curCorner: Int = 10

    var iconCorner: IconCorner =
        IconCorner()

    init {
        // The layout must be inflated before any lookup, or the casts below would throw on null.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_corner, this)
        (findCachedView(R.id.tvCorner) as TextView).text = iconCorner.corner.toString()
        (findCachedView(R.id.tvSub) as TextView).setOnClickListener {
            val newNum = curCorner - 1
            // A step below min is dropped silently; for example, with curCorner 0 and min 0, a
            // subtract tap yields -1 and nothing changes.
            if (newNum < iconCorner.min) return@setOnClickListener
            curCorner = newNum
            (findCachedView(R.id.tvCorner) as TextView).text = curCorner.toString()

            iconCorner.corner = curCorner
            listener?.onCornerChanged(iconCorner)
        }
        (findCachedView(R.id.tvAdd) as TextView).setOnClickListener {
            val newNum = curCorner + 1
            if (newNum > iconCorner.max) return@setOnClickListener
            curCorner = newNum
            (findCachedView(R.id.tvCorner) as TextView).text = curCorner.toString()

            iconCorner.corner = curCorner
            listener?.onCornerChanged(iconCorner)
        }
    }

    interface OnCornerChangeListener {
        fun onCornerChanged(iconColumnNum: IconCorner)
    }

    fun updateIconCorner(corner: IconCorner) {
        // The passed object itself is kept, so later taps mutate the caller's IconCorner.
        iconCorner = corner
        curCorner = corner.corner
        (findCachedView(R.id.tvCorner) as TextView).text = curCorner.toString()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

}
