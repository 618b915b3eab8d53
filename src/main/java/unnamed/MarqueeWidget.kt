/*
 * Draws a marquee widget whose content is a bitmap of an inflated view bound by StepStorageBinder.
 * Four app icons and a toggle area are wired to click intents before the RemoteViews are pushed
 * through AppWidgetManager. render stores the Context and then draws; renderWidget does nothing
 * before that. Main-thread StatusChangeEvents trigger a redraw when their changes contain either
 * of two keys.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  跑马灯小部件
 */
class MarqueeWidget(
    appWidgetId: Int,
    execEntity: ExecEntity
) : BaseWidgetAdapter(appWidgetId, execEntity) {

    /**
     * Kept for the widget's lifetime and rebound to a freshly inflated view on every render.
     */
    private val viewHolder: StepStorageBinder = StepStorageBinder()

    private var context: Context? = null

    private fun renderWidget() {
        val mContext = context ?: return
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.view_super_widget_marquee_46_1, null)
        viewHolder.bindViews(view)
        val widgetView = createRemoteViews(mContext, R.layout.layout_super_widget_marquee_46_1)

        // 将视图截图设置到小部件上，并绑定各个点击事件
        WidgetHelper.apply {
            widgetView.setImageViewBitmap(
                R.id.iv_remote, captureViewBitmap(
                    view, widgetInfo
                )
            )

            // Each icon call passes widgetId itself, while the toggle call passes widgetId + 1000,
            // keeping its request code apart from the icon calls.
            setClickIntent(
                remoteViews = widgetView,
                context = mContext,
                clickViewId = R.id.ivWechat,
                widgetId = widgetId,
                pendingIntent = componentIntent
            )
            setClickIntent(
                remoteViews = widgetView,
                context = mContext,
                clickViewId = R.id.ivWangyiyun,
                widgetId = widgetId,
                pendingIntent = getShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
            )
            setClickIntent(
                remoteViews = widgetView,
                context = mContext,
                clickViewId = R.id.ivWeibo,
                widgetId = widgetId,
                pendingIntent = getShortcutIntent(AppEnum.WEI_BO.appPackage)
            )
            setClickIntent(
                remoteViews = widgetView,
                context = mContext,
                clickViewId = R.id.ivKuaishou,
                widgetId = widgetId,
                pendingIntent = getShortcutIntent(AppEnum.KUAI_SHOU.appPackage)
            )
            setClickIntent(widgetView, mContext, R.id.ll_toggle, widgetId + 1000, widgetIntent)
        }
        AppWidgetManager.getInstance(mContext).updateAppWidget(widgetId, widgetView)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // Every matching entry triggers its own renderWidget, so an event listing both keys
        // redraws twice.
        event.changes.forEach {
            if (it == StringDecryptor.decrypt("") || it == StringDecryptor.decrypt("")) {
                renderWidget()
            }
        }
    }

    override fun render(context: Context, manager: AppWidgetManager, appWidgetEntity: AppWidgetEntity, execEntity: ExecEntity) {
        this.context = context
        renderWidget()
    }

}
