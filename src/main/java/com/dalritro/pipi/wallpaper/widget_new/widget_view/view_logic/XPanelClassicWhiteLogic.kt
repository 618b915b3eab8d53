/*
 * Drives the classic white XPanel widget, which shows Wi-Fi, cellular, Bluetooth, brightness,
 * speed and storage state in three sizes. bind must run first: it stores the root view, replaces
 * the TextView list and updates info. Every update method returns early while no view is bound.
 * refresh reads one state snapshot from NewAppWidgetManager and hands it to each update method.
 * Each of those methods picks icons and text from that snapshot and skips items the current size
 * code leaves out. config is built once from the constructor's info.code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundApplier
import unnamed.ExecEntity
import unnamed.ImageAlphaHelper
import unnamed.StorageState
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetHelper

/**
 * XPanel经典白色组件业务逻辑类
 * 处理不同尺寸的布局绑定、更新和事件
 */
class XPanelClassicWhiteLogic(private var info: ExecEntity) {

    
    // 公开rootView属性，以便在外部访问
    var rootView: View? = null
    
    // 布局中收集到的TextView
    private val textViews = mutableListOf<TextView>()
    
    // 公开配置对象，以便在外部访问
    var config = XPanelConfig.create(info.code)

    /**
     * 绑定视图
     */
    fun bind(rootView: View, info: ExecEntity) {
        // Stores the view, then fills a fresh list and swaps it in. Rebinding therefore drops the
        // earlier view's TextViews instead of adding to them.
        this.rootView = rootView
        textViews.clear()
        val collected = ArrayList<TextView>()
        WidgetHelper.collectTextViews(rootView, collected)
        textViews.addAll(collected)
        // info is replaced but config is not rebuilt, so config still follows the code passed to
        // the constructor.
        this.info = info
    }

    fun updateBackgroundColor(bc: BackgroundColorChoose) {

        val rootView = rootView ?: return
        val context = rootView.context

        val ivBackground = rootView.findViewById<ImageView>(R.id.ivBackground)
        if (ivBackground == null) return



        // The callback tags the background image with config, not with the chosen color.
        BackgroundApplier.applyBackground(context, ivBackground, bc) {
            ivBackground.tag = config
        }

    }

    fun updateTextColor(ct: ColorBean) {
        for (textView in textViews) {
            // Wi-Fi, cellular and Bluetooth titles whose tag is exactly Boolean false keep their
            // color. A null or true tag, and every other TextView, gets recolored.
            if (
                (textView.id == R.id.tvWifiTitle && textView.tag == false)
                || (textView.id == R.id.tvCellularTitle && textView.tag == false)
                || (textView.id == R.id.tvBluetoothTitle && textView.tag == false)) {
                // tag为false表示该项未打开，保持默认颜色
                continue
            }
            
            TextColorApplier.applyColor(textView, ct) { textView.setTextColor(getTextColor(ct)) }
        }
    }

    /**
     * Returns black for a disabled ColorBean and its own color otherwise. It serves as the lambda
     * in updateTextColor.
     */
    fun getTextColor(ct: ColorBean): Int {
        if (ct.disable) {
            // 禁用时使用黑色文字
            return Color.BLACK
        } else {
            return ct.color
        }
    }

    fun updateBackgroundAlpha(alpha: Int) {

        val rootView = rootView ?: return

        // 更新背景透明度
        val ivBackground = rootView.findViewById<ImageView>(R.id.ivBackground)
        // Alpha is passed on as given, and layouts without a background image are left alone.
        if (ivBackground != null) {
            ImageAlphaHelper.applyAlpha(ivBackground, alpha)
        }
    }

    /**
     * 根据状态更新WiFi显示
     */
    fun updateWifi(state: StorageState) {
        val rootView = rootView ?: return

        val ivWifi = rootView.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = rootView.findViewById<TextView>(R.id.tvWifi)

        // isEnabled picks the 28d4cf open icon or the gray icon, and a matching title from
        // StringDecoder.
        if (state.isEnabled) {
            ivWifi.setImageResource(R.mipmap.ic_wifi_28d4cf_open)
            tvWifi.text = StringDecoder.decrypt("")
        } else {
            ivWifi.setImageResource(R.mipmap.ic_wifi_gray_open)
            tvWifi.text = StringDecoder.decrypt("")
        }
    }

    fun updateBluetooth(state: StorageState) {
        // The 22 size has no Bluetooth item, so it returns before any lookup.
        if (info.code == WidgetType.XPanel_Classic_22.code) {
            return
        }

        val rootView = rootView ?: return

        val ivBluetooth = rootView.findViewById<ImageView>(R.id.ivBluetooth)
        
        // Bluetooth state is read from isLocked. The text view is looked up null-safely, but the
        // icon view must exist.
        if (state.isLocked) {
            ivBluetooth.setImageResource(R.mipmap.ic_blueteeth_28d4cf_open)
        } else {
            ivBluetooth.setImageResource(R.mipmap.ic_blueteeth_gray)
        }

        val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)
        tvBluetooth?.text = StringDecoder.decrypt(if (state.isLocked) "" else "")
    }

    fun updateCellular(state: StorageState) {
        val rootView = rootView ?: return

        val ivCellular = rootView.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)
        // Cellular state is read from isVisible, and both views must exist in every size.
        if (state.isVisible) {
            ivCellular.setImageResource(R.mipmap.ic_cellular_28d4cf_open)
            tvCellular.text = StringDecoder.decrypt("")
        } else {
            ivCellular.setImageResource(R.mipmap.ic_cellular_gray_open)
            tvCellular.text = StringDecoder.decrypt("")
        }
    }

    fun updateBrightness(state: StorageState) {
        if (info.code == WidgetType.XPanel_Classic_22.code) {
            return
        }

        val rootView = rootView ?: return
        val ivBrightness = rootView.findViewById<ImageView>(R.id.ivBrightness)
        // count is shown as a percentage. Any value above zero picks the lit icon, so 0 shows the
        // gray icon with the text 0%.
        if (state.count > 0) {
            ivBrightness.setImageResource(R.mipmap.ic_brightness_28d4cf_open)
        } else {
            ivBrightness.setImageResource(R.mipmap.ic_brightness_gray)
        }

        val tvBrightness = rootView.findViewById<TextView>(R.id.tvBrightness)
        tvBrightness?.text = "${state.count}%"
    }

    fun updateStorage(state: StorageState) {
        val rootView = rootView ?: return

        val shSpeed = rootView.findViewById<SimpleHorizontalProgressBar>(R.id.shSpeed)
        // page drives both the speed bar and its label. For example, page 40 sets progress 40f and
        // ends the label with 40%.
        shSpeed.progress = state.page.toFloat()

        val tvSpeed = rootView.findViewById<TextView>(R.id.tvSpeed)
        tvSpeed.text = StringDecoder.decrypt("") + state.page + "%"

        val pbStorage = rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
        val used = state.internalStorageRef.used
        val total = state.internalStorageRef.total
        // percent is the free share of internal storage. Used 32 and total 128 give 100 - 3200/128
        // = 75, so the ring shows 75 while the label shows the used size.
        val percent = 100.0f - (used * 100f / total)
        pbStorage.progress = percent

        val tvLastStorage = rootView.findViewById<TextView>(R.id.tvLastStorage)
        tvLastStorage.text = StringDecoder.decrypt("") + WidgetHelper.formatFileSize(used)

        // Only the 44 size has the memory ring and labels. They use the same free-share formula on
        // externalStorageRef.
        if (info.code == WidgetType.XPanel_Classic_44.code) {
            val pbMemory = rootView.findViewById<CircularProgressBar>(R.id.pbMemory)
            val memoryPercent = 100.0f - (state.externalStorageRef.used * 100f / state.externalStorageRef.total)
            pbMemory.progress = memoryPercent

            val tvLastMemory = rootView.findViewById<TextView>(R.id.tvLastMemory)
            val tvTotalMemory = rootView.findViewById<TextView>(R.id.tvTotalMemory)
            tvLastMemory.text = StringDecoder.decrypt("") + WidgetHelper.formatFileSize(state.externalStorageRef.used)
            tvTotalMemory.text = StringDecoder.decrypt("") + WidgetHelper.formatFileSize(state.externalStorageRef.total)
        }
    }

    /**
     * 刷新各项状态及设备信息（ROM版本和设备型号）
     */
    fun refresh() {
        //根据最新状态刷新界面
        val state = NewAppWidgetManager.getStorageState()
        // Each update re-checks rootView, so calling refresh before bind changes nothing on
        // screen.
        updateWifi(state)
        updateCellular(state)
        updateStorage(state)
        updateBrightness(state)
        updateBluetooth(state)

        // Only the 42 and 44 sizes show the ROM version and device model. This block's own
        // rootView check ends refresh early when no view is bound.
        if (info.code == WidgetType.XPanel_Classic_42.code ||
            info.code == WidgetType.XPanel_Classic_44.code) {
            // 获取ROM版本和设备型号
            val rootView = rootView ?: return
            
            // 获取ROM版本
            val systemType = rootView.findViewById<TextView>(R.id.tvSystemType)
            systemType.text = WidgetHelper.getRomVersion()
            
            // 获取设备型号
            val deviceType = rootView.findViewById<TextView>(R.id.tvDeviceType)
            deviceType.text = DeviceUtils.getModel()
        }
    }

}
