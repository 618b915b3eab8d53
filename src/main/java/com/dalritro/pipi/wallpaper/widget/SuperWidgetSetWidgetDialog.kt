/*
 * Shows a bottom popup that lists the sub-widgets of one WidgetInfoBean in a vertical RecyclerView
 * and sends analytics events when it opens, when it is closed and when the guide is tapped.
 * onCreate runs onPrepare, onStart, onStop and onRelease in that order. onPrepare logs the opening
 * event, onStart binds the adapter and fills the list, and onStop attaches the click handlers. The
 * public adapter and getWidgetInfoBean expose the same widgetInfo that the popup was built with.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AnalyticsHelper
import unnamed.CourseDialogHelper
import unnamed.PhaseListener
import unnamed.StringDecoder
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(
    context: Context,
    private val widgetInfo: WidgetInfoBean
) : BaseBottomPopupView(context), PhaseListener {

    /**
     * The adapter is created along with the popup and receives widgetInfo, but it stays empty
     * until onStart calls setList.
     */
    val adapter: WidgetListAdapter = WidgetListAdapter(widgetInfo = widgetInfo)

    fun getWidgetInfoBean(): WidgetInfoBean {
        return widgetInfo
    }

    override fun onCreate() {
        super.onCreate()

        onPrepare()

        onStart()

        onStop()

        onRelease()
    }

    override fun onPrepare() {
        // try_id joins the code of each sub-widget with a decoded separator. A null code becomes
        // an empty segment, so codes a, null and b give a, sep, an empty segment, sep and b. A
        // null subWidgets list gives an empty string.
        val params: JSONObject = AnalyticsHelper.buildParams(
            page_name = StringDecoder.checkNickName(""), request_url = StringDecoder.checkNickName(""),
            item_type = StringDecoder.checkNickName(""), item_id = StringDecoder.checkNickName(""),
            try_id = widgetInfo.subWidgets?.joinToString(StringDecoder.checkNickName("")) {
                it.widgetCode.orEmpty()
            }.orEmpty(), code_id = widgetInfo.widgetCode.orEmpty()
        )
        AnalyticsHelper.track(name = StringDecoder.checkNickName(""), params = params)
    }

    override fun onStart() {
        findViewById<RecyclerView>(R.id.rvWidget).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvWidget).adapter = adapter

        // A null subWidgets list becomes an empty mutable list, so the adapter always receives a
        // list and never null.
        adapter.setList(widgetInfo.subWidgets?.map {
            it.toWidgetBean()
        }?.toMutableList() ?: mutableListOf())

        // Builds the guide label as underlined text; create() applies the finished span to
        // tvGuide.
        SpanUtils.with(findViewById(R.id.tvGuide))
            .append(StringDecoder.checkNickName("")).setUnderline()
            .create()
    }

    override fun onStop() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // The close event is tracked before dismiss, and it carries only the parent widget
            // code, not the sub-widget codes.
            val params: JSONObject = AnalyticsHelper.buildParams(
                page_name = StringDecoder.checkNickName(""), request_url = StringDecoder.checkNickName(""),
                item_type = StringDecoder.checkNickName(""), item_id = StringDecoder.checkNickName(""),
                code_id = widgetInfo.widgetCode.orEmpty()
            )
            AnalyticsHelper.track(name = StringDecoder.checkNickName(""), params = params)
            dismiss()
        }

        // Tracks the tap and opens the tutorial dialog on top; this popup is not dismissed.
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            val params: JSONObject = AnalyticsHelper.buildParams(
                page_name = StringDecoder.checkNickName(""), request_url = StringDecoder.checkNickName(""),
                item_type = StringDecoder.checkNickName(""), item_id = StringDecoder.checkNickName(""),
                code_id = widgetInfo.widgetCode.orEmpty()
            )
            AnalyticsHelper.track(name = StringDecoder.checkNickName(""), params = params)
            CourseDialogHelper.showNewSuperWidget(context)
        }
    }

    override fun onRelease() {

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set_widget
    }
}
