/*
 * Builds a quick-start app widget. The view-logic helper creates and styles a child view, which is
 * then turned into a rounded bitmap and placed in a RemoteViews layout chosen by exec.code. The
 * same code decides which click areas get which PendingIntents. One 44-size variant sends its
 * click as a broadcast back to the provider, and handleIntent turns it into a launchMiniProgram
 * call, so the action set on that broadcast and the one checked there must stay the same
 * clickAction value.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic

class QuickStartWidget(id: Int, entity: ExecEntity) : BaseWidgetAdapter(id, entity, false) {

    companion object {
        @JvmField
        val clickAction = StringDecoder.decrypt("")
    }
    /**
     * One view-logic instance per adapter, reused on every render call.
     */
    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetEntity: AppWidgetEntity,
        exec: ExecEntity
    ) {
        // The child view is created and fully styled before it is turned into a bitmap below, so
        // any style call placed after createRoundedBitmap would not show.
        val childView = viewLogic.createView(context, exec)
        // A stored custom config wins; when parseConfig yields null, the defaults for exec.code
        // are used.
        val customConfig = exec.parseConfig(QuickStartCustomConfig::class.java) ?: QuickStartCustomConfig.fromCode(exec.code)
        viewLogic.bindLayout(context, childView, exec)
        viewLogic.updateTextColor(childView, customConfig.textColor)
        // Both the chosen colour and the code's default background colour are passed, so the view
        // logic has the default even when a custom config was parsed.
        viewLogic.updateBackground(childView, customConfig.backgroundColor,  QuickStartCustomConfig.fromCode(exec.code).backgroundColor)
        viewLogic.updateBackgroundAlpha(childView, customConfig.alpha)

        // The layout follows size: both 42 codes share one, both 44 codes share another, and any
        // other code, unknown ones included, gets the 22 layout.
        val layoutId = when(exec.code){
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                R.layout.layout_widget_quick_start_alipay_or_wechat_42
            }
            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                R.layout.layout_widget_quick_start_alipay_or_wechat_44
            }
            else -> {
               R.layout.layout_widget_quick_start_alipay_or_wechat_22
            }
        }
        val remoteViews = createRemoteViews(context, layoutId)
        // Click wiring per code; a code not listed gets no click areas besides load_sticker below,
        // and every PendingIntent here uses widgetId as its request code.
        when (exec.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                // The 42 layouts have four click areas, each bound to its own WidgetHelper intent.
                remoteViews.setOnClickPendingIntent(
                    R.id.click1, PendingIntent.getActivity(
                        context,
                        widgetId,
                        WidgetHelper.getComponentIntent(),
                        134217728
                    )
                )
                remoteViews.setOnClickPendingIntent(
                    R.id.click2, PendingIntent.getActivity(
                        context,
                        widgetId,
                        WidgetHelper.viewIntent,
                        134217728
                    )
                )
                remoteViews.setOnClickPendingIntent(
                    R.id.click3, PendingIntent.getActivity(
                        context,
                        widgetId,
                        WidgetHelper.shareIntent,
                        134217728
                    )
                )
                remoteViews.setOnClickPendingIntent(
                    R.id.click4, PendingIntent.getActivity(
                        context,
                        widgetId,
                        WidgetHelper.webIntent,
                        134217728
                    )
                )
            }
            // The two 44 variants differ: this one starts with viewIntent, the other with the
            // component intent.
            WidgetType.Quick_Start_Alipay_44.code -> {
                remoteViews.setOnClickPendingIntent(
                    R.id.click1, PendingIntent.getActivity(
                        context,
                        widgetId,
                        WidgetHelper.viewIntent,
                        134217728
                    )
                )
                remoteViews.setOnClickPendingIntent(
                    R.id.click2, PendingIntent.getActivity(
                        context,
                        widgetId,
                        WidgetHelper.shareIntent,
                        134217728
                    )
                )
                remoteViews.setOnClickPendingIntent(
                    R.id.click3, PendingIntent.getActivity(
                        context,
                        widgetId,
                        WidgetHelper.webIntent,
                        134217728
                    )
                )
            }
            WidgetType.Quick_Start_WeChat_44.code -> {
                remoteViews.setOnClickPendingIntent(
                    R.id.click1, PendingIntent.getActivity(
                        context,
                        widgetId,
                        WidgetHelper.getComponentIntent(),
                        134217728
                    )
                )
                // Unlike the other areas, this sends a broadcast to AppWidget22Provider carrying
                // widgetId and clickAction, which handleIntent reacts to.
                remoteViews.setOnClickPendingIntent(
                    R.id.click2,
                    PendingIntent.getBroadcast(
                        context,
                        widgetId,
                        Intent(
                            context,
                            AppWidget22Provider::class.java
                        ).apply {
                            putExtra(StringDecoder.decrypt(""), widgetId)
                            action = clickAction
                        },
                        134217728
                    )
                )
                remoteViews.setOnClickPendingIntent(
                    R.id.click3, PendingIntent.getActivity(
                        context,
                        widgetId,
                        WidgetHelper.shareIntent,
                        134217728
                    )
                )
            }
            // The 22 layouts have a single click target, the bitmap image itself.
            WidgetType.Quick_Start_Alipay_22.code -> {
                remoteViews.setOnClickPendingIntent(
                    R.id.img_bitmap, PendingIntent.getActivity(
                        context,
                        widgetId,
                        WidgetHelper.viewIntent,
                        134217728
                    )
                )
            }
            WidgetType.Quick_Start_WeChat_22.code -> {
                remoteViews.setOnClickPendingIntent(
                    R.id.img_bitmap, PendingIntent.getActivity(
                        context,
                        widgetId,
                        WidgetHelper.getComponentIntent(),
                        134217728
                    )
                )
            }
        }

        // size[0] is taken as the width and size[1] as the height of the bitmap.
        val size = WidgetHelper.getWidgetSizeFor(context, exec)
        val bitmap = WidgetHelper.createRoundedBitmap(
            view = childView,
            width = size[0],
            height = size[1]
        )
        remoteViews.setImageViewBitmap(R.id.img_bitmap, bitmap)

        // load_sticker is wired for every code, after the code-specific areas.
        remoteViews.setOnClickPendingIntent(
            R.id.load_sticker,
            createClickIntent(context, widgetId)
        )
        // Nothing set on remoteViews above is shown until this push.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * super runs first, so the base handling happens for every intent; only a matching clickAction
     * also triggers launchMiniProgram.
     */
    override fun handleIntent(context: Context, intent: Intent) {
        super.handleIntent(context, intent)
        val action = intent.action
        if (action == clickAction) {
            WidgetHelper.launchMiniProgram()
        }
    }
}
