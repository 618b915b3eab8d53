/*
 * A centered popup that walks the user through four setup steps for a super widget and offers two
 * buttons, close and check. The four step texts are filled in onCreate, and three of them mix
 * colored and black segments. Both buttons send an analytics event tagged with the recordSource
 * and widgetCode given to the constructor, then dismiss the popup. The check button also opens the
 * tutorial through CourseDialogHelper before the popup is dismissed.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsHelper
import unnamed.CourseDialogHelper
import unnamed.StringDecoder

/**
 * 超级小组件引导弹框
 */
@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(
    context: Context,
    private val recordSource: String,
    private val widgetCode: String
) : BaseCenterPopupView(context) {

    /**
     * Leaves a 24dp margin on each side. For example, a 1080px-wide screen at density 3 gives 1080
     * - 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvStep1).text = StringDecoder.decrypt("")

        // Each setForegroundColor colors only the segment appended just before it, and create()
        // sets the built text on the TextView.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep2))
            .append(StringDecoder.decrypt("")).setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .append(StringDecoder.decrypt("")).setForegroundColor(Color.BLACK)
            .create()

        // The black segment shows the app name taken from resources, so it always matches the
        // app_name string.
        SpanUtils.with(findViewById<TextView>(R.id.tvStep3))
            .append(StringDecoder.decrypt("")).setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .append("" + context.getString(R.string.app_name) + "").setForegroundColor(Color.BLACK)
            .create()

        SpanUtils.with(findViewById<TextView>(R.id.tvStep4))
            .append(StringDecoder.decrypt("")).setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .append(StringDecoder.decrypt("")).setForegroundColor(Color.BLACK)
            .append(StringDecoder.decrypt("")).setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
            .create()

        // 关闭按钮
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            // Both buttons pass the constructor's recordSource and widgetCode, so each event
            // records which entry point and widget the popup was shown for.
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    recordSource = recordSource, widgetCode = widgetCode
                )
            )
            dismiss()
        }

        // 查看按钮：打开引导教程后关闭弹框
        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                    recordSource = recordSource, widgetCode = widgetCode
                )
            )
            // The tutorial opens with this popup's context before dismiss() runs.
            CourseDialogHelper.showAssorted(context)
            dismiss()
        }
    }

    /**
     * This layout must contain every view id looked up in onCreate, or those lookups fail.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_guide
    }

}
