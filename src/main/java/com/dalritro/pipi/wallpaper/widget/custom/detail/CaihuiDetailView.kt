/*
 * Renders a detail view that stacks two layouts and then shows how much of the current year
 * remains, as a whole-number percentage in both a progress bar and a text label. All work happens
 * in the inflateContent override, where the id lookups follow the two addLayout calls.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar
import unnamed.StringDecoder

/**
 * 彩绘详情页视图 - 展示彩绘相关的详细信息和样式
 * 负责渲染彩绘详情页面的UI和内容
 */
class CaihuiDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun inflateContent() {
        // 填充彩绘详情的布局
        addLayout(R.layout.view_super_widget_caihui_46_1)
        addLayout(R.layout.layout_super_widget_caihui_46_1)
        
        // 更新进度条
        val daysLeftInYear = (MyAppWidgetHelper.daysLeftInYear).toFloat()
        // Remaining days are divided by the length of the current year (365 or 366 from
        // getActualMaximum), multiplied by 100 and truncated by toInt. For example, 100 days left
        // in a 365-day year gives 27.39, shown as 27.
        val calcutateNumber = (daysLeftInYear / Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR) * 100).toInt()
        val progressBar = findViewById<ProgressBar>(R.id.progress)
        val tvProgressText = findViewById<TextView>(R.id.tvProgressText)
        // The same truncated value feeds both the label and the bar, so they agree. The label is
        // the decrypt result followed by the number and a percent sign.
        tvProgressText.setText(StringDecoder.decrypt("") + calcutateNumber + "%")
        progressBar.progress = calcutateNumber
    }
}
