/*
 * Fills a battery-and-storage widget: createRemoteViews supplies the layout, buildContent reads
 * the battery capacity and the available storage percent and writes each as percentage text plus a
 * progress bar, and release attaches the click PendingIntent to the widget background. Each
 * reading is taken from SystemInfo several times rather than once.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

//电量内存小部件
class BatteryMemoryRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiankongren_22_1)
    }

    override fun release() {
        // createPendingIntent receives the refresh interval and the preview width, and the result
        // is bound to the widgetBg view.
        val pendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.widgetBg, pendingIntent)
    }

    override fun buildContent() {
        // Logs both readings; SystemInfo is read again below, so the logged, drawn and displayed
        // values come from separate calls.
        Tag.log(StringDecoder.decrypt("") + SystemInfo.getBatteryCapacity(context) + StringDecoder.decrypt("") + SystemInfo.getAvailableStoragePercent())
        val batteryCapacity = SystemInfo.getBatteryCapacity(context)
        val availableStoragePercent = SystemInfo.getAvailableStoragePercent()
        //进度按 0.7 缩放后再加上固定的起始偏移
        val batteryCapacity2 = batteryCapacity * 0.7
        // The bar value is roughly capacity * 0.7 + 30, truncated to Int, so a 0% battery still
        // fills about 30 of 100 and 100% fills about 100.
        val color = (((batteryCapacity2 / 100f) + 0.3) * 100f).toInt()
        val availableStoragePercent2 = availableStoragePercent * 0.7
        // Same scaling with a larger offset: roughly storage * 0.7 + 40, so 0% available storage
        // already shows a bar near 40.
        val memoryColor = (((availableStoragePercent2 / 100f) + 0.4) * 100f).toInt()
        remoteViews.setTextViewText(R.id.widgetElectricityTextView, "${SystemInfo.getBatteryCapacity(context)}%")
        remoteViews.setProgressBar(R.id.widgetElectricityProgressBar,100,color,false)
        remoteViews.setTextViewText(R.id.widgetMemoryTextView, "${SystemInfo.getAvailableStoragePercent()}%")
        remoteViews.setProgressBar(R.id.widgetMemoryProgressBar,100,memoryColor,false)
    }

    override fun getPreviewWidth(): Int {
        return 2
    }

    override fun getPreviewHeight(): Int {
        // Multiplies the shared minuteUnit constant from BaseRemoteViews by 10.
        return 10 *  BaseRemoteViews.minuteUnit
    }

    override fun getRefreshInterval(): Int {
        return 2
    }
}
