/*
 * Updates the views of the XPanel Dinosaur widget variants. It switches the wifi, cellular,
 * brightness and bluetooth icons, fills the battery, memory and storage rings and labels, and
 * shows a step count, all from values in a StorageState. It also applies the background color, the
 * background opacity and the text color. setAllRefresh reads one StorageState from
 * NewAppWidgetManager and passes it to each setter, so every section shows the same snapshot.
 * updateTextColor only recolors the TextViews cached by getTvList, so getTvList must first run on
 * the current view.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.annotation.SuppressLint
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

import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.StepCounter
import unnamed.StorageState
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetHelper
import unnamed.WidgetInfo

/**
 * XPanel 恐龙挂件的视图逻辑
 */
class XPanelDinosaurLogic {
    /**
     * Cache of the TextViews found by the last getTvList call. updateTextColor reads it, and it
     * stays empty until getTvList runs.
     */
    private val mTvList = ArrayList<TextView>()

    /**
     * 收集挂件中的所有TextView
     */
    @SuppressLint("SetTextI18n")
    fun getTvList(contentView: View) {
        // Cleared first so a second call on a rebuilt view replaces the cached views instead of
        // appending to them, which would keep stale views and add duplicates.
        mTvList.clear()
        val textViews = ArrayList<TextView>()
        WidgetHelper.collectTextViews(contentView, textViews)
        mTvList.addAll(textViews)
    }

    /**
     * 更新亮度显示
     */
    @SuppressLint("SetTextI18n")
    fun setBrightness(contentView: View, storageInfo: StorageState) {
        // The result is used without a null check, so the layout must contain this id or the calls
        // below fail. The other status setters rely on the same condition.
        val ivBrightness = contentView.findViewById<ImageView>(R.id.ivBrightness)
        val tvBrightness = contentView.findViewById<TextView>(R.id.tvBrightness)
        // A count above zero selects the "open" icon, while zero or a negative count selects the
        // plain one.
        if (storageInfo.count > 0) {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            tvBrightness.text = StringDecoder.decrypt("")
        } else {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            tvBrightness.text = StringDecoder.decrypt("")
        }
    }

    /**
     * 更新电池、内存、存储信息
     */
    fun shouldUpdateBatteryMemoryStorage(contentView: View, widgetInfo: WidgetInfo, storageInfo: StorageState) {
        val ivBattery = contentView.findViewById<ImageView>(R.id.ivBattery)
        val tvBatteryPercent = contentView.findViewById<TextView>(R.id.tvBatteryPercent)
        // page drives both the drawable level and the label, so a value of 80 sets level 80 and
        // the text "80%".
        ivBattery.setImageLevel(storageInfo.page)
        tvBatteryPercent.text = "${storageInfo.page}%"
        
        // XPanel_Dinosaur_44 挂件：更新内存显示
        if (widgetInfo.code == WidgetType.XPanel_Dinosaur_44.code) {
            val pbMemory = contentView.findViewById<CircularProgressBar>(R.id.pbMemory)
            // The percentage of external storage used. For example, used 30 and total 120 give
            // 25.0, so the ring shows 75 and the label shows "25%". toInt truncates, so 25.9 is
            // shown as "25%".
            val remainMemory = storageInfo.externalStorageRef.used * 100.0f / storageInfo.externalStorageRef.total
            pbMemory.progress = 100.0f - remainMemory
            contentView.findViewById<TextView>(R.id.tvMemory).text = "${remainMemory.toInt()}%"
            // The label is the decoded prefix followed by the byte size formatted by WidgetHelper.
            contentView.findViewById<TextView>(R.id.tvLastMemory).text = 
                StringDecoder.decrypt("") + WidgetHelper.formatFileSize(storageInfo.externalStorageRef.used)
            contentView.findViewById<TextView>(R.id.tvTotalMemory).text = 
                StringDecoder.decrypt("") + WidgetHelper.formatFileSize(storageInfo.externalStorageRef.total)
        }
        // XPanel_Dinosaur_42 与 XPanel_Dinosaur_44 挂件：更新存储显示
        if (widgetInfo.code == WidgetType.XPanel_Dinosaur_42.code || 
            widgetInfo.code == WidgetType.XPanel_Dinosaur_44.code) {
            val pbStorage = contentView.findViewById<CircularProgressBar>(R.id.pbStorage)
            // The same calculation on internal storage, run for both the 42 and 44 variants. Any
            // other code leaves these views untouched.
            val remainStorage = storageInfo.internalStorageRef.used * 100.0f / storageInfo.internalStorageRef.total
            pbStorage.progress = 100.0f - remainStorage
            contentView.findViewById<TextView>(R.id.tvStorage).text = "${remainStorage.toInt()}%"
            contentView.findViewById<TextView>(R.id.tvLastStorage).text = 
                StringDecoder.decrypt("") + WidgetHelper.formatFileSize(storageInfo.internalStorageRef.used)
            contentView.findViewById<TextView>(R.id.tvTotalStorage).text = 
                StringDecoder.decrypt("") + WidgetHelper.formatFileSize(storageInfo.internalStorageRef.total)
        }
    }

    /**
     * 更新步数显示
     */
    @SuppressLint("SetTextI18n")
    fun setStep(contentView: View) {
        val tvStep = contentView.findViewById<TextView>(R.id.tvStep)
        // Shows StepCounter's current count as plain digits.
        tvStep.text = StepCounter.stepCount().toString()
    }

    /**
     * 更新所有挂件信息
     */
    @SuppressLint("SetTextI18n")
    fun setAllRefresh(contentView: View, widgetInfo: WidgetInfo) {
        // Read once here so that every setter below works from the same state.
        val storageInfo = NewAppWidgetManager.getStorageState()
        // XPanel_Dinosaur_22 挂件不更新状态开关
        val shouldShowStatusPanel = widgetInfo.code != WidgetType.XPanel_Dinosaur_22.code
        
        // The 22 variant skips all four status setters, so its layout is never searched for those
        // ids.
        if (shouldShowStatusPanel) {
            setWifi(contentView, storageInfo)
            setCellular(contentView, storageInfo)
            setBrightness(contentView, storageInfo)
            setBluetooth(contentView, storageInfo)
        }
        // Runs for every variant, because the memory and storage parts are gated by code inside
        // the method.
        shouldUpdateBatteryMemoryStorage(contentView, widgetInfo, storageInfo)
        setStep(contentView)
    }

    /**
     * 更新背景颜色
     */
    fun updateBackgroundColor(contentView: View, backgroundColorChoose: BackgroundColorChoose, widgetInfo: WidgetInfo) {
        val context = contentView.context
        // Returns without changes when the layout has no ivBackground.
        val iv = contentView.findViewById<ImageView>(R.id.ivBackground) ?: return
        val xPanelConfig = XPanelConfig.forCode(widgetInfo.code)
        // The lambda sets the variant's configured background resource. BackgroundApplier decides
        // whether to call it or to apply the chosen color.
        BackgroundApplier.applyBackground(context, iv, backgroundColorChoose) {
            iv.setImageResource(xPanelConfig.backgroundColor.resId)
        }
    }

    /**
     * 更新文字颜色
     */
    fun updateTextColor(colorBean: ColorBean, widgetInfo: WidgetInfo) {
        val xPanelConfig = XPanelConfig.forCode(widgetInfo.code)
        // Only the TextViews from the last getTvList call are recolored. With an empty cache
        // nothing changes.
        mTvList.forEach { tv ->
            TextColorApplier.applyColor(tv, colorBean) {
                // The lambda sets the variant's configured text color. TextColorApplier decides
                // when to use it instead of colorBean.
                tv.setTextColor(xPanelConfig.textColor.color)
            }
        }
    }

    /**
     * 更新4G信号状态
     */
    @SuppressLint("SetTextI18n")
    fun setCellular(contentView: View, storageInfo: StorageState) {
        val ivCellular = contentView.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = contentView.findViewById<TextView>(R.id.tvCellular)
        // isVisible selects the "open" cellular icon, and false selects the plain one.
        if (storageInfo.isVisible) {
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            tvCellular.text = StringDecoder.decrypt("")
        } else {
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            tvCellular.text = StringDecoder.decrypt("")
        }
    }

    /**
     * 更新背景透明度
     */
    fun shouldUpdateBackgroundAlpha(contentView: View, opacity: Int) {
        // Returns without changes when there is no ivBackground. Otherwise opacity is passed to
        // ImageAlphaHelper as given.
        val iv = contentView.findViewById<ImageView>(R.id.ivBackground) ?: return
        ImageAlphaHelper.applyAlpha(iv, opacity)
    }

    /**
     * 更新蓝牙状态
     */
    @SuppressLint("SetTextI18n")
    fun setBluetooth(contentView: View, storageInfo: StorageState) {
        val ivBluetooth = contentView.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = contentView.findViewById<TextView>(R.id.tvBluetooth)
        // isLocked selects the "open" bluetooth icon, and false selects the plain one.
        if (storageInfo.isLocked) {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            tvBluetooth.text = StringDecoder.decrypt("")
        } else {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            tvBluetooth.text = StringDecoder.decrypt("")
        }
    }

    /**
     * 更新WIFI状态
     */
    @SuppressLint("SetTextI18n")
    fun setWifi(contentView: View, storageInfo: StorageState) {
        val ivWifi = contentView.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = contentView.findViewById<TextView>(R.id.tvWifi)
        // isEnabled selects the "open" wifi icon, and false selects the plain one.
        if (storageInfo.isEnabled) {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            tvWifi.text = StringDecoder.decrypt("")
        } else {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            tvWifi.text = StringDecoder.decrypt("")
        }
    }
}
