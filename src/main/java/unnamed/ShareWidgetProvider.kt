/*
 * A home-screen widget that draws an inflated view into a bitmap and wraps it in RemoteViews with
 * one click intent per shortcut icon. That content is nested inside an animation container layout
 * and pushed through AppWidgetManager. render stores the Context and refreshes. The EventBus
 * handler refreshes again when a status change matches a decoded key. Until render has run once,
 * context is null and refreshWidget does nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 快捷入口组件
 *
 * 提供常用APP与系统功能的快捷入口
 */
class ShareWidgetProvider(
    widgetId: Int,
    info: ExecEntity
) : BaseWidgetAdapter(widgetId, info) {

    /**
     * Set only in render; refreshWidget reads it so that event-driven refreshes can run without
     * being passed a Context.
     */
    private var context: Context? = null

    private val snapshotter = StepWidgetUpdater()

    private fun refreshWidget() {
        val context = this.context ?: return

        // 构建用于生成图片的视图
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_super_widget_quaiobject_46_1, null)
        // The view must be filled before it is captured below, because the bitmap shows its state
        // at capture time.
        snapshotter.updateStepViews(view)

        val r = createRemoteViews(context, R.layout.layout_super_widget_quaiobject_46_1)
        val helper = WidgetHelper

        // The captured bitmap replaces the image on the target view each refresh, so changes reach
        // the widget only through a new capture.
        r.setImageViewBitmap(2131362758, helper.captureViewBitmap(view, widgetInfo))

        helper.setClickIntent(r, context, R.id.ivAlipay, widgetId, helper.settingsIntent)
        helper.setClickIntent(r, context, R.id.ivWechat, widgetId, helper.componentIntent)
        helper.setClickIntent(r, context, R.id.ivQQ, widgetId,
            helper.getShortcutIntent(AppEnum.QQ.appPackage))
        helper.setClickIntent(r, context, R.id.ivAlbum, widgetId, helper.galleryIntent)
        helper.setClickIntent(r, context, R.id.ivCamera, widgetId, helper.fallbackIntent)
        helper.setClickIntent(r, context, R.id.ivSetting, widgetId, helper.homeLauncherIntent)
        helper.setClickIntent(r, context, R.id.ivTel, widgetId, helper.browserIntent)
        helper.setClickIntent(r, context, R.id.ivSMS, widgetId, helper.getLauncherIntent())
        helper.setClickIntent(r, context, R.id.ivDouyin, widgetId,
            helper.getShortcutIntent(AppEnum.DOU_YIN.appPackage))

        // 使用独立的请求码，避免与其他入口冲突
        helper.setClickIntent(
            r,
            context,
            2131364037,
            widgetId + 1000,
            helper.widgetIntent
        )

        val rv = createRemoteViews(context, R.layout.layout_widget_anim_container_46)

        // Clearing the container first keeps repeated refreshes from stacking copies of the
        // content inside it.
        rv.removeAllViews(R.id.flAnimationContainer)
        rv.addView(R.id.flAnimationContainer, r)

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, rv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(q: StatusChangeEvent) {
        // Each matching entry triggers its own refresh, so a duplicated key in one event
        // re-renders the widget twice.
        for (change in q.changes) {
            if (change == StringDecoder.decrypt("")) {
                refreshWidget()
            }
        }
    }

    override fun render(
        context: Context,
        manager: AppWidgetManager,
        entity: AppWidgetEntity,
        info: ExecEntity,
    ) {
        this.context = context
        refreshWidget()
    }
}
