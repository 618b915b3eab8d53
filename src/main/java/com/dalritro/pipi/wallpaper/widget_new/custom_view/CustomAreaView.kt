/*
 * A ConstraintLayout that picks the location for a custom-area weather widget config. bindWeather
 * stores the config, then reuses the cached location or asks WidgetDetailLocationHelper for one.
 * refreshLocation then chooses between the fresh location and the one saved in the config.
 * applyLocation writes the choice into the config and the label, then tells the listener. A tap
 * records an analytics event and opens a shared area dialog, whose picks are applied as manual.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.AnalyticsHelper
import unnamed.DialogHelper
import unnamed.StringDecoder

/**
 * 自定义天气地区选择控件
 */
class CustomAreaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Last location returned by the helper; once set, later bindWeather calls reuse it instead of
     * requesting again.
     */
    private var locationBean: LocationBean? = null
    /**
     * Config being edited; applyLocation writes into it, and it is dropped when the view becomes
     * GONE.
     */
    private var customAreaWeather: EditConfig.CustomAreaWeather? = null
    var listener: OnLocationSelectedListener? = null
    /**
     * Created on first use and then reused, so the same dialog keeps receiving current-location
     * updates; its picks pass isManual = true.
     */
    private val selectDialog : CustomAreaSelectDialog by lazy {
        CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.LocationPickListener {
            override fun onLocationPicked(location: LocationBean) {
                applyLocation(location, true)
            }
        })
    }
    private val widgetDetailLocationHelper: WidgetDetailLocationHelper by lazy {
        WidgetDetailLocationHelper(context)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)

        setOnClickListener {
            val ctx = this.context
            val act = ctx as? Activity
            if (act == null) return@setOnClickListener
            // Pending unlock data only feeds the analytics parameters; any missing piece becomes
            // an empty string.
            val pendingUnlock = WidgetDetailAct.getPendingUnlock()
            val pendingWayValue: String = pendingUnlock?.unlockWay.orEmpty()
            val pendingWidgetCode: String = pendingUnlock?.weakAct?.get()?.let {
                it.getCurrentWidgetText()
            }.orEmpty()
            val finalWidgetCode: String = pendingUnlock?.currentWidgetCode.orEmpty()
            // 上报点击埋点
            AnalyticsHelper.track2(
                StringDecoder.decrypt(""),
                AnalyticsHelper.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    unlockWay = pendingWayValue,
                    widgetName = pendingWidgetCode,
                    vipFromCode = finalWidgetCode
                )
            )
            showAreaDialog(act)
        }
    }

    private fun showAreaDialog(activity: Activity) {
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false).setCanceledOnTouchOutside(false)
            .setFullScreen(false).setShowTitle(false).setFullHeight(false)
            .setContent(selectDialog)
            .show()
    }

    private fun setLocation(bean: LocationBean) {
        this.locationBean = bean
        refreshLocation(bean)
    }

    /**
     * The error code is ignored; the saved location, if any, is shown again.
     */
    private fun clearLocation(requestCode: Int?) {
        refreshLocation(null)
    }

    /**
     * isManual stays false for automatic and restored locations and is true only for dialog picks.
     */
    private fun applyLocation(bean: LocationBean, isManual: Boolean = false) {
        customAreaWeather?.locationBean = bean
        findViewById<TextView>(R.id.tvName).text = bean.cityAndDistrict().toString()
        listener?.onLocationSelected(bean, isManual)
    }

    /**
     * Nothing is applied when the config has no saved location. For example, with a saved source
     * of 0, a fresh location replaces it; with any other source, the saved one is kept.
     */
    private fun refreshLocation(bean: LocationBean?) {
        if (bean == null) {//当前为空
            this.customAreaWeather?.locationBean?.let {
                applyLocation(it)//default
            }
        }else {
            selectDialog.updateCurrentLocation(bean)//当前获取到的位置信息
            this.customAreaWeather?.locationBean?.let {
                if (it.source == 0)
                    applyLocation(bean)//自动
                else
                    applyLocation(it)//保存原来的信息
            }
        }
    }

    private fun requestLocation() {
        widgetDetailLocationHelper.requestLocation(
            onSuccess = { location -> setLocation(location) },
            onError = {  code -> clearLocation(code) }
        )
    }

    /**
     * Only GONE clears the config; INVISIBLE keeps it bound.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) {
            customAreaWeather = null
        }
    }

    /**
     * Bind the config before requesting, because both callbacks read customAreaWeather when they
     * fire.
     */
    fun bindWeather(data: EditConfig.CustomAreaWeather) {
        this.customAreaWeather = data
        locationBean?.let {
            refreshLocation(it)
        } ?: requestLocation()
    }

    interface OnLocationSelectedListener {
        fun onLocationSelected(location: LocationBean, isManual: Boolean)
    }
}
