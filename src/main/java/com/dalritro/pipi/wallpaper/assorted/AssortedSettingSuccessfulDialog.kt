/*
 * Shows a centered popup after a setting succeeds, fills its text with colored spans, and reports
 * an impression and button clicks to analytics tagged with object_id. onCreate wires everything:
 * the styled text is built in a task posted on tv2, tv3 is hidden, and both the confirm and close
 * controls send a click event through reportClick before dismissing. Child views go through an id
 * cache that onDestroy empties.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class AssortedSettingSuccessfulDialog(var activity: Activity, var object_id: String):
    BaseCenterPopupView(activity) {
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate() {
        (getCachedView(R.id.tv2) as TextView).post{
            // Runs later on tv2's message queue; each of the three appended parts gets its own
            // parsed color, and create() applies the combined text to tv2.
            SpanUtils.with(getCachedView(R.id.tv2) as TextView)
                .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
        (getCachedView(R.id.tv3) as TextView).visibility = View.GONE
        val tvSure = getCachedView(R.id.tvSure) as TextView
        tvSure.setOnClickListener {
            reportClick(StringDecoder.decode(""))
            dismiss()
        }
        val imgSettingClose = getCachedView(R.id.imgSettingClose) as ImageView
        imgSettingClose.setOnClickListener{
            reportClick(StringDecoder.decode(""))
            dismiss()
        }
        // The impression event is sent on each onCreate and carries the same object_id that the
        // click reports use.
        AnalyticsHelper.track2(
            StringDecoder.decode(""),AnalyticsHelper.buildParams(
                category = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                objectId = object_id))
    }

    private fun reportClick(label: String) {
        // Adds the caller's label to parameters that are otherwise built the same way on every
        // call.
        AnalyticsHelper.track2(StringDecoder.decode(""),AnalyticsHelper.buildParams(
            category = StringDecoder.decode(""),
            action = StringDecoder.decode(""),
            label = label,
            page = StringDecoder.decode(""),
            objectId = object_id))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    override fun onDestroy() {
        // Drops the held view references, so any later lookup searches the view tree again.
        viewCache.clear()
    }

    // Finds a view by id and caches it once found
    fun getCachedView(res: Int): View? {
        if (viewCache[res] != null) {
            return viewCache[res]
        }
        val view = findViewById<View?>(res)
        if (view != null) {
            viewCache[res] = view
            return view
        }
        return null
    }
}
