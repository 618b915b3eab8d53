/*
 * Renders a widget with this week's dates, a highlight box under today and the number of days left
 * in the year. render stores the Context and calls renderWidget, which inflates a layout, fills it
 * from SystemInfo, snapshots it to a bitmap and pushes it via RemoteViews. A main-thread EventBus
 * handler redraws with that stored Context, so it draws nothing before render has run.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 显示本周日期和剩余天数的桌面小组件
 */
class CountdownRemoteViews(widgetId: Int, widgetInfo: WidgetInfo) :
    BaseWidgetAdapter(widgetId, widgetInfo) {


    /**
     * Null until render sets it; renderWidget then returns without drawing.
     */
    private var context: Context? = null

    /**
     * 组件渲染
     */
    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetOptions: WidgetOptions,
        widgetInfo: WidgetInfo,
    ) {
        this.context = context
        renderWidget()
    }

    /**
     * EVENTBUS更新
     *
     * @param event StatusChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        for (change in event.changes) {
                // There is no break, so every matching entry triggers another full redraw.
                if (change == StringDecryptor.decrypt("")) {
                    renderWidget()
                }

        }
    }

    private fun renderWidget() {
        val context = context ?: return
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_super_widget_taikongren_46_1, null)
        // Refreshed first so the day and week dates reflect the current time.
        SystemInfo.refresh()
        val currentDay = SystemInfo.dayOfMonth
        val weekDateList = SystemInfo.getWeekDates()
        for ((index, it) in weekDateList.withIndex()) {
            // Indices 1 to 6 pick tvDate1 to tvDate6; index 0 and any other value pick tvDate0.
            val resId = when (index) {
                1 -> {
                    R.id.tvDate1
                }
                2 -> {
                    R.id.tvDate2
                }
                3 -> {
                    R.id.tvDate3
                }
                4 -> {
                    R.id.tvDate4
                }
                5 -> {
                    R.id.tvDate5
                }
                6 -> {
                    R.id.tvDate6
                }
                else -> {
                    R.id.tvDate0
                }
            }
            view.findViewById<TextView>(resId).text = "$it"
            //这儿做个判断，遍历到哪个textview 等于今天的日期，就把当前位置的背景框设置到那个日期
            if ("$it" == currentDay) {
                // The id is looked up by name: a decrypted prefix plus index + 1, so index 0
                // resolves the name ending in 1.
                val identifier = view.context.resources.getIdentifier(
                    StringDecryptor.decrypt("") + (index + 1),
                    StringDecryptor.decrypt(""),
                    view.context.packageName
                )
                val targetView = identifier
                val constrainSet = ConstraintSet()
                // The cast requires the inflated root to be a ConstraintLayout; bgToday is then
                // pinned across the target's width and just under its bottom.
                val constraintLayout = view as ConstraintLayout
                constrainSet.clone(constraintLayout)
                constrainSet.connect(R.id.bgToday, ConstraintSet.START, targetView, ConstraintSet.START)
                constrainSet.connect(R.id.bgToday, ConstraintSet.END, targetView, ConstraintSet.END)
                constrainSet.connect(R.id.bgToday, ConstraintSet.TOP, targetView, ConstraintSet.BOTTOM)
                constrainSet.applyTo(constraintLayout)
            }
        }
        view.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getDaysLeftInYear().toString() + ""
        createRemoteViews(context, R.layout.layout_super_widget_taikongren_46_1).apply {
            val bitmapSize: IntArray = WidgetHelper.getWidgetSizeFor(context, widgetInfo)
            this.setImageViewBitmap(
                2131362758, WidgetHelper.createViewBitmap(
                    view,
                    bitmapSize[0],
                    bitmapSize[1]
                )
            )
            setOnClickPendingIntent(
                R.id.ll_root, PendingIntent.getActivity(
                    context,
                    (widgetId + 1000),
                    WidgetHelper.widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, this)
        }
    }


}
