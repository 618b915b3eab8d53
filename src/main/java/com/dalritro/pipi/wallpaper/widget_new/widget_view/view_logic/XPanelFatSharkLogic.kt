/*
 * Drives one panel widget's views from a single StorageState snapshot: battery, brightness,
 * Bluetooth, Wi-Fi, cellular and storage indicators, plus text and background colours. updateAll
 * fetches the snapshot once from NewAppWidgetManager and passes it to each update method, so all
 * indicators in one refresh reflect the same state. The widget code selects what gets drawn: the
 * 22 variant skips connectivity and brightness, the 42 variant also writes text labels, and the 44
 * variant adds a second storage gauge. TextViews found by collectTextViews are kept in a shared
 * list that updateTextColor reads, so collectTextViews must run first or nothing is recoloured.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import kotlin.math.ceil
import unnamed.ImageAlphaHelper
import unnamed.StorageState
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.BackgroundApplier
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class XPanelFatSharkLogic {
    /**
     * Filled only by collectTextViews and read by updateTextColor; it stays empty until the first
     * collect.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * These three id groups choose the fallback text colour in updateTextColor; an id in none of
     * them falls back to the configured text colour for the widget code.
     */
    private val topTextIds = listOf(
        R.id.tvKongBu, R.id.tvScreenPowerPer,
        R.id.tvBatteryPowerPer, R.id.tvBrightness, R.id.tvWeekDay
    )
    private val storageMemoryIds = listOf(
        R.id.tvStorage, R.id.tvLastStorage, R.id.tvMemory, R.id.tvLastMemory
    )
    private val connectivityIds = listOf(
        R.id.tvBluetoothTitle, R.id.tvBluetooth,
        R.id.tvCellularTitle, R.id.tvCellular,
        R.id.tvWifiTitle, R.id.tvWifi
    )

    /**
     * Passes the value to ImageAlphaHelper for the background image, and does nothing when the
     * layout has no iv_bg view.
     */
    fun setIconLevel(view: View, azimuth: Int) {
        view.findViewById<ImageView>(R.id.iv_bg)?.let {
            ImageAlphaHelper.applyAlpha(it, azimuth)
        }
    }

    /**
     * storageState.page feeds both the horizontal bar and its label, so a value of 73 shows a bar
     * at 73 and the text "73%".
     */
    fun updateBatteryAndUsage(view: View, appWidgetInfo: WidgetInfo, storageState: StorageState) {
        view.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery).setProgress(storageState.page)
        view.findViewById<TextView>(R.id.tvBatteryPowerPer).text = storageState.page.toString() + "%"

        if (appWidgetInfo.code == WidgetType.XPanel_Fat_Shark_44.code) {
            // The gauge shows the free share, not the used share: 48 GiB used of 64 GiB gives 100
            // - 75 = 25.
            view.findViewById<CircularProgressBar>(R.id.pbMemory).progress = 100f - (storageState.externalStorageRef.used * 100f / storageState.externalStorageRef.total)
            view.findViewById<TextView>(R.id.tvLastMemory).text = formatUsage(storageState.externalStorageRef.used, storageState.externalStorageRef.total)
        }

        // Both the 42 and 44 variants show the internal storage gauge; only 44 also shows the
        // gauge above.
        if (appWidgetInfo.code == WidgetType.XPanel_Fat_Shark_42.code || appWidgetInfo.code == WidgetType.XPanel_Fat_Shark_44.code) {
            view.findViewById<CircularProgressBar>(R.id.pbStorage).progress = 100f - (storageState.internalStorageRef.used * 100f / storageState.internalStorageRef.total)
            view.findViewById<TextView>(R.id.tvLastStorage).text = formatUsage(storageState.internalStorageRef.used, storageState.internalStorageRef.total)
        }
    }

    fun updateAll(view: View, appWidgetInfo: WidgetInfo) {
        val storageState = NewAppWidgetManager.getStorageState()
        // The 22 variant has only the battery and usage views, so the connectivity and brightness
        // updates are skipped for it.
        if (appWidgetInfo.code != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(view, appWidgetInfo, storageState)
            updateCellular(view, appWidgetInfo, storageState)
            updateBrightness(view, appWidgetInfo, storageState)
            updateBluetooth(view, appWidgetInfo, storageState)
        }
        updateBatteryAndUsage(view, appWidgetInfo, storageState)
    }

    fun updateBrightness(view: View, appWidgetInfo: WidgetInfo, storageState: StorageState) {
        // The lit icon appears whenever count is above zero; on the 42 variant the same count is
        // also shown as a percentage label.
        view.findViewById<ImageView>(R.id.ivBrightness)
            .setImageResource(if (storageState.count > 0) R.mipmap.img_widget_xpanel_fat_shark_light_open else R.mipmap.img_widget_xpanel_fat_shark_light)
        if (appWidgetInfo.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBrightness).text = storageState.count.toString() + "%"
        }
    }

    fun updateTextColor(colorBean: ColorBean, appWidgetInfo: WidgetInfo) {
        // Looked up once, before the loop, and shared by every view's fallback.
        val groupCache = XPanelConfig.fromCode(appWidgetInfo.code)
        textViews.forEach { textView ->
            // Fallback colour per view group, used when the chosen colour does not apply
            TextColorApplier.applyColor(textView, colorBean) {
                textView.setTextColor(
                    when (textView.id) {
                        in topTextIds -> Color.WHITE
                        in storageMemoryIds -> Color.parseColor(StringDecoder.decrypt(""))
                        in connectivityIds -> Color.parseColor(StringDecoder.decrypt(""))
                        else -> groupCache.textColor.color
                    }
                )
            }
        }
    }

    fun updateBluetooth(view: View, appWidgetInfo: WidgetInfo, storageState: StorageState) {
        val currentBluetoothImageView = view.findViewById<ImageView>(R.id.ivBluetooth)

        // Only the 42 variant has a Bluetooth text label, but every variant that reaches this
        // method gets the icon update below.
        if (appWidgetInfo.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBluetooth).text = if (storageState.isLocked) {
                StringDecoder.decrypt("")
            } else {
                StringDecoder.decrypt("")
            }
        }

        if (storageState.isLocked) {
            currentBluetoothImageView.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else {
            currentBluetoothImageView.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }

    fun updateBackgroundColor(view: View, colorAppleBean: BackgroundColorChoose, appWidgetInfo: WidgetInfo) {
        val context = view.context
        // Returns without any change when the layout has no background view.
        val backgroundView = view.findViewById<ImageView>(R.id.iv_bg) ?: return
        val groupCache = XPanelConfig.fromCode(appWidgetInfo.code)
        // The lambda tints the background with the configured colour for this widget code, used
        // when BackgroundApplier falls back.
        BackgroundApplier.applyBackground(context, backgroundView, colorAppleBean) {
            backgroundView.setColorFilter(android.graphics.Color.parseColor(groupCache.backgroundColor.color))
        }
    }

    fun updateWifi(view: View, appWidgetInfo: WidgetInfo, storageState: StorageState) {
        val currentWifiImageView = view.findViewById<ImageView>(R.id.ivWifi)

        if (appWidgetInfo.code == WidgetType.XPanel_Fat_Shark_42.code) {
            // The label text is chosen by isEnabled, the same flag that picks the Wi-Fi icon
            // below.
            view.findViewById<TextView>(R.id.tvWifi).text = if (storageState.isEnabled) {
                StringDecoder.decrypt("")
            } else {
                StringDecoder.decrypt("")
            }
        }

        if (storageState.isEnabled) {
            currentWifiImageView.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        } else {
            currentWifiImageView.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }
    }

    fun collectTextViews(view: View) {
        // Clearing first means repeated calls replace the list instead of adding duplicates; the
        // walk fills a fresh list that is then copied in.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetHelper.collectTextViews(view, list)
        textViews.addAll(list)
    }

    fun updateCellular(view: View, appWidgetInfo: WidgetInfo, storageState: StorageState) {
        val currentCellularImageView = view.findViewById<ImageView>(R.id.ivCellular)

        if (appWidgetInfo.code == WidgetType.XPanel_Fat_Shark_42.code) {
            // Like Wi-Fi and Bluetooth, the label is written only on the 42 variant, while the
            // icon follows isVisible on every variant.
            view.findViewById<TextView>(R.id.tvCellular).text = if (storageState.isVisible) {
                StringDecoder.decrypt("")
            } else {
                StringDecoder.decrypt("")
            }
        }

        if (storageState.isVisible) {
            currentCellularImageView.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        } else {
            currentCellularImageView.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)
        }
    }

    // Byte counts shown as whole GiB, rounded up
    private fun formatUsage(used: Long, total: Long): String {
        // 1024^3 = 1073741824 still fits in an Int. Dividing as Double before ceil means
        // 5,500,000,000 bytes gives 5.12 and is shown as 6.
        val gb = 1024 * 1024 * 1024
        return "${ceil(used / gb.toDouble()).toInt()}/${ceil(total / gb.toDouble()).toInt()}" + StringDecoder.decrypt("")
    }
}
