/*
 * Draws an XPanel classic widget by inflating an ordinary layout, letting XPanelClassicWhiteLogic
 * fill and colour it, then rasterising it into a bitmap placed inside RemoteViews for the home
 * screen. render must run first, because it binds the logic to a view and applies the parsed
 * config, and refreshWidget returns early when there is no root view. refreshWidget rebuilds the
 * whole RemoteViews, adds clock colours and click targets, and pushes it through AppWidgetManager.
 * Status events from EventBus update parts of the bound view through the same logic and then
 * repeat that refresh.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelClassicWidget(widgetId: Int, exec: ExecEntity) : BaseWidgetAdapter(widgetId, exec) {

    private val logic = XPanelClassicWhiteLogic(widgetInfo)
    /**
     * Starts from the type's defaults and is replaced on each render by the exec config, or by the
     * logic's own config when parsing gives null.
     */
    private var config = XPanelConfig.defaultFor(widgetInfo.code)

    override fun render(
        context: Context,
        manager: AppWidgetManager,
        appWidget: AppWidgetEntity,
        exec: ExecEntity
    ) {
        // The layout size follows exec.code, and any code other than the 44 and 42 types gets the
        // 22 layout.
        val view = when (exec.code) {
            WidgetType.XPanel_Classic_44.code -> View.inflate(
                context,
                R.layout.view_xpanel_classic_white_44_1,
                null
            )

            WidgetType.XPanel_Classic_42.code -> View.inflate(
                context,
                R.layout.view_xpanel_classic_white_42_1,
                null
            )

            else -> View.inflate(
                context,
                R.layout.view_xpanel_classic_white_22_1,
                null
            )
        }
        logic.bind(view, exec)
        // Parsing must follow bind, since the fallback reads the logic's config. The text colour,
        // background colour and alpha are then applied in that order after refresh.
        this.config = exec.parseConfig(XPanelConfig::class.java) ?: logic.config
        logic.refresh()
        logic.updateTextColor(config.textColor)
        logic.updateBackgroundColor(config.backgroundColor)
        logic.updateBackgroundAlpha(config.alpha)

        refreshWidget()
    }

    private fun refreshWidget() {
        val view = logic.rootView ?: return
        val ctx = view.context
        val rv: RemoteViews
        // Chooses by widgetInfo.code, not exec.code as render does. Each branch pairs a
        // RemoteViews layout with the pixel size the bitmap is drawn at: for example, the 305 by
        // 320 dp resources for the 44 type and a 140 dp square for the fallback.
        when (widgetInfo.code) {
            WidgetType.XPanel_Classic_44.code -> {
                rv = createRemoteViews(ctx, R.layout.layout_widget_xpanel_classic_white_44_1)
                val width = ctx.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                val height = ctx.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                val topBitmap: Bitmap = WidgetHelper.createViewBitmap(
                    view,
                    width,
                    height
                )
                rv.setImageViewBitmap(
                    2131361976,
                    topBitmap
                )
            }

            WidgetType.XPanel_Classic_42.code -> {
                rv = createRemoteViews(ctx, R.layout.layout_widget_xpanel_classic_white_42_1)
                val width = ctx.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                val height = ctx.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                val topBitmap: Bitmap = WidgetHelper.createViewBitmap(
                    view,
                    width,
                    height
                )
                rv.setImageViewBitmap(
                    2131361976,
                    topBitmap
                )
            }

            else -> {
                rv = createRemoteViews(ctx, R.layout.layout_widget_xpanel_classic_white_22_1)

                val size = ctx.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                val topBitmap: Bitmap = WidgetHelper.createViewBitmap(
                    view,
                    size,
                    size
                )
                rv.setImageViewBitmap(
                    2131361976,
                    topBitmap
                )
            }
        }
        // Re-reads the config from widgetInfo rather than using the config field, falling back to
        // the logic's config when parsing gives null.
        val config = widgetInfo.parseConfig(XPanelConfig::class.java) ?: logic.config
        val textColor = logic.getTextColor(
            config.textColor
        )
        rv.setTextColor(R.id.textClock1, textColor)
        rv.setTextColor(R.id.textClock2, textColor)
        rv.setTextColor(R.id.textClock3, textColor)

        // Both buttons use request code 100 with FLAG_UPDATE_CURRENT. Android treats them as
        // separate PendingIntents only while their intents differ under Intent.filterEquals.
        rv.setOnClickPendingIntent(
            R.id.clickCellular,
            PendingIntent.getActivity(ctx, 100, WidgetHelper.getNewTaskLaunchIntent(), PendingIntent.FLAG_UPDATE_CURRENT)
        )
        rv.setOnClickPendingIntent(
            R.id.clickWifi,
            PendingIntent.getActivity(ctx, 100, WidgetHelper.getNewTaskIntent(), PendingIntent.FLAG_UPDATE_CURRENT)
        )
        rv.setOnClickPendingIntent(
            R.id.rootView,
            createClickIntent(ctx, widgetId)
        )

        // Replaces this widget's views wholesale, so every setting above must be put into rv on
        // each refresh.
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, rv)
    }


    /**
     * EventBus delivers this on the main thread, so the view updates and the refresh below run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        Tag.log(mh2.想想想想畅转转玩玩转("") + event.changes.joinToString(mh2.想想想想畅转转玩玩转("")), mh2.想想想想畅转转玩玩转(""))
        // Storage state is read once and shared by every change handled in this event.
        val storage = NewAppWidgetManager.getStorageState()
        // Each change string picks at most one update, the first matching branch. Unmatched
        // strings are skipped, and repeated strings run their update again. The refresh below runs
        // once per event, even when the list is empty.
        event.changes.forEach { type ->
            when (type) {
                mh2.想想想想畅转转玩玩转("") -> logic.updateStorage(storage)
                mh2.想想想想畅转转玩玩转("") -> logic.updateBluetooth(storage)
                mh2.想想想想畅转转玩玩转("") -> logic.updateBrightness(storage)
                mh2.想想想想畅转转玩玩转("") -> logic.updateStorage(storage)
                mh2.想想想想畅转转玩玩转("") -> logic.updateStorage(storage)
            }
        }
        refreshWidget()
    }
}
