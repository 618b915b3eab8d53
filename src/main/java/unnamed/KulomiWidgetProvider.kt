/*
 * Renders a super widget by inflating an ordinary view, turning it into a bitmap and placing that
 * bitmap in remote views for the given widget id. Five click targets open settings, a component, a
 * QQ shortcut, a browser and the widget screen. render only stores the context and refreshes. An
 * EventBus handler refreshes again when matching device status keys arrive. Refreshing before any
 * render does nothing, because the stored context is still null.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Kulomi 样式的超级小组件
 */
class KulomiWidgetProvider(widgetId: Int, widgetInfo: ExecEntity) : BaseWidgetAdapter(widgetId, widgetInfo) {
    /**
     * One helper instance is kept for the provider's lifetime and is given each newly inflated
     * view.
     */
    private val capturer: KulomiHelper = KulomiHelper()
    /**
     * Set on the first render; the event handler depends on it being non-null to redraw.
     */
    private var context: Context?=null

    /**
     * 渲染视图
     */
    override fun render(context: Context, appWidgetManager: AppWidgetManager, appWidgetEntity: AppWidgetEntity, execEntity: ExecEntity) {
        // Stores the context so later status events can redraw without a render call.
        this.context=context
        refreshWidget()
    }

    /**
     * 刷新组件
     */
    private fun refreshWidget() {
        // Returns early if render has never run.
        val mContext =context?:return
        // A fresh view is inflated on each refresh, so every capture starts from a clean layout.
        val timeView = LayoutInflater.from(mContext).inflate(R.layout.view_super_widget_kulomi_46_1, null)
        // The helper gets the view before it is captured, so whatever it sets on the view appears
        // in the bitmap.
        capturer.setView(timeView)
        val kulomiRemoteViews: RemoteViews = createRemoteViews(mContext, R.layout.layout_super_widget_kulomi_46_1)
        kulomiRemoteViews.run {
            // The view is drawn off-screen into a bitmap, because remote views cannot host it
            // directly.
            setImageViewBitmap(R.id.ivKulomi, WidgetHelper.captureViewBitmap(timeView, widgetInfo))
            // 设置各按钮的点击事件
            WidgetHelper.setClickIntent(this, mContext, R.id.ivAlipay, widgetId, WidgetHelper.settingsIntent)
            WidgetHelper.setClickIntent(this, mContext, R.id.ivWechat, widgetId, WidgetHelper.componentIntent)
            WidgetHelper.setClickIntent(this, mContext, R.id.ivQQ, widgetId, WidgetHelper.getShortcutIntent(AppEnum.QQ.appPackage))
            WidgetHelper.setClickIntent(this, mContext, R.id.ivTel, widgetId, WidgetHelper.browserIntent)
            // Adding 1000 gives this click a different id value from the other four targets, which
            // all pass widgetId.
            WidgetHelper.setClickIntent(this, mContext, R.id.layoutNotice, widgetId + 1000, WidgetHelper.widgetIntent)
        }
        val appWidgetManager = AppWidgetManager.getInstance(mContext)
        // Replaces the whole widget with these views; any earlier remote views for this id are
        // discarded.
        appWidgetManager.updateAppWidget(widgetId, kulomiRemoteViews)
    }

    /**
     * Runs on the main thread, where inflating and capturing views is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // Each matching key triggers its own full refresh, so three matches in one event redraw
        // three times.
        event.changeList.forEach {
            when (it) {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("") -> refreshWidget()
                else -> {

                }
            }
        }
    }
}
