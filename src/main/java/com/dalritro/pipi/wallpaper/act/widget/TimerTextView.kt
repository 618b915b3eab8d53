/*
 * Shows a remaining time as separate hour, minute and second text views. The constructor reads a
 * style string from the TimerText attributes and posts layout inflation, and setTime also posts
 * its update, so an update queued after construction runs once the child views exist. Child views
 * are found through a per-instance id cache.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class TimerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : RelativeLayout(context, attrs) {
    /**
     * Views found by id; a lookup that returns null is not stored, so it is tried again on the
     * next call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    init {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TimerText)
        val style = styledAttributes.getString(0) ?: StringDecoder.decode("")
        post {
            inflateLayout(style)
        }
    }

    // Inflates the layout that matches the style attribute
    private fun inflateLayout(style: String) {
        // When the style matches neither branch, nothing is inflated, so updateTime finds no views
        // to cast.
        when {
            style == StringDecoder.decode("") -> {
                LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
            }
            style == StringDecoder.decode("") -> {
                LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
            }
        }
    }

    // Splits the remaining milliseconds into hours, minutes and seconds
    private fun updateTime(time:Long) {
        var temp = time
        if (temp < 0) {
            temp = 0
        }
        // Example: 3,725,000 ms is 3725 s, which gives 1 hour, and the 125 s left over give 2
        // minutes and 5 seconds; hours do not wrap at 24.
        val hours = temp / 1000 / 60 / 60
        val minutes = ((temp / 1000) % 3600) / 60
        val second = ((temp / 1000) % 3600) % 60
        val tvHour = getCachedView(R.id.tvHour) as TextView
        // Values below 10 get the decoded prefix in front of the digits, while 10 and above are
        // shown as they are.
        tvHour.text = if (hours >= 10)
            hours.toString()
        else
            StringDecoder.decode("") + hours
        val tvMinute = getCachedView(R.id.tvMinute) as TextView
        tvMinute.text = if (minutes >= 10)
            minutes.toString()
        else
            StringDecoder.decode("") + minutes
        val tvSecond = getCachedView(R.id.tvSecond) as TextView
        tvSecond.text = if (second >= 10)
            second.toString()
        else
            StringDecoder.decode("") + second
    }

    fun setTime(time: Long) {
        post {
            updateTime(time)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // Finds a view by id and caches it once found
    fun getCachedView(res: Int): View? {
        if (viewCache[res] == null) {
            val view = findViewById<View?>(res)
            if (view != null) {
                viewCache[res] = view
            }
            return view
        }
        return viewCache[res]
    }
}
