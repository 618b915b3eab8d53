/*
 * Detail view that stacks two taikongren layouts and fills tvLeftDay with
 * MyAppWidgetHelper.daysLeftInYear once, while the view is built.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class TaikongrenDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {
    override fun inflateContent() {
        addLayout(R.layout.view_super_widget_taikongren_46_1)
        addLayout(R.layout.layout_super_widget_taikongren_46_1)
        // Runs after both layouts are added, so tvLeftDay may come from either one.
        findViewById<TextView>(R.id.tvLeftDay).text = "${MyAppWidgetHelper.daysLeftInYear}"
    }
}
