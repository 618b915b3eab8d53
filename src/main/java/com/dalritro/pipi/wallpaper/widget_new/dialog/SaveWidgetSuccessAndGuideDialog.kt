/*
 * Shows a centred dialog after a widget is saved, with a two-colour message and three clickable
 * views. Each click first logs an analytics event built from `guideData.source` and
 * `guideData.widgetCode`. Close dismisses the dialog. The message opens the widget tutorial and
 * leaves the dialog open. Check opens `MyAppWidgetAct` and then dismisses. A companion flag
 * records whether the dialog is currently showing.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import unnamed.AnalyticsHelper
import unnamed.CourseDialogHelper
import unnamed.StringDecoder
import unnamed.WidgetSource

@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(
    context: Context,
    private val guideData: WidgetSource
) : BaseCenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_save_widget_success_and_guide
    }
    /**
     * Caps the width at 48dp less than the screen width.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    override fun onCreate() {
        super.onCreate()
        // The message is built from two appended spans, and each span gets its own foreground
        // colour.
        SpanUtils.with(findViewById(R.id.tvMessage))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            AnalyticsHelper.track2(
                event = StringDecoder.decode(""),
                params = AnalyticsHelper.buildParams(pageName = StringDecoder.decode(""), moduleName = StringDecoder.decode(""), sourceName = StringDecoder.decode(""), positionName = StringDecoder.decode(""), pageSource = guideData.source, widgetCode = guideData.widgetCode)
            )
            dismiss() // 点关闭不做额外跳转
        }

        findViewById<TextView>(R.id.tvMessage).setOnClickListener {
            AnalyticsHelper.track2(
                event = StringDecoder.decode(""),
                params = AnalyticsHelper.buildParams(pageName = StringDecoder.decode(""), moduleName = StringDecoder.decode(""), sourceName = StringDecoder.decode(""), positionName = StringDecoder.decode(""), pageSource = guideData.source, widgetCode = guideData.widgetCode)
            )
            // 弹出引导教程
            CourseDialogHelper.showNewWidget(context)
        }

        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            AnalyticsHelper.track2(
                event = StringDecoder.decode(""),
                params = AnalyticsHelper.buildParams(pageName = StringDecoder.decode(""), moduleName = StringDecoder.decode(""), sourceName = StringDecoder.decode(""), positionName = StringDecoder.decode(""), pageSource = guideData.source, widgetCode = guideData.widgetCode)
            )
            // The activity is started before dismiss, using the dialog's context.
            MyAppWidgetAct.start(context)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        isGuideVisible = true
    }

    override fun onDismiss() {
        super.onDismiss()
        isGuideVisible = false
    }
    companion object {
        /**
         * A single flag shared by every instance. It is set in onShow and cleared in onDismiss, so
         * if two instances overlap, dismissing either one clears it.
         */
        var isGuideVisible = false
    }

}
