package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * Handles launching the app from a home-screen widget tap and updating widgets from a widget
 * configuration.
 */
object WidgetLaunchHelper {

    @JvmField
    val fromWidgetExtra = StringDecoder.decrypt("")

    /**
     * Whether the incoming [intent] was launched from a widget.
     */
    fun isFromWidget(intent: Intent): Boolean =
        intent.getBooleanExtra(fromWidgetExtra, false)

    /**
     * Launches the target page for a widget tap carried in [intent].
     */
    fun openFromWidget(activity: Activity, intent: Intent) {
        val pageJson = intent.getStringExtra(StringDecoder.decrypt(""))
        var bean: WidgetCustomBean? = null
        try {
            bean = GsonUtils.fromJson(pageJson, WidgetCustomBean::class.java)
        } catch (e: Exception) {
        }
        val pageTag = bean?.targetPage_2 ?: PageTag.MAIN
        if (pageTag == PageTag.MAIN && MainActivity.initDone) {
            PushMessageHandler.refreshMainActivities()
        }
        val openIntent = PageIntentHelper.createIntent(activity, pageTag.id)
        openIntent.putExtra(fromWidgetExtra, true)
        openIntent.putExtra(StringDecoder.decrypt(""), true)
        openIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(openIntent)
    }

    /**
     * Updates the widget with the configuration parsed from [json].
     */
    fun showWidget(context: Context, json: String) {
        val customBean = GsonUtils.fromJson(json, WidgetCustomBean::class.java)
        Widget4DynamicWallpaperManager.updateAllWidgets(
            context,
            WidgetBean().apply { this.customBean = customBean })
    }
}
