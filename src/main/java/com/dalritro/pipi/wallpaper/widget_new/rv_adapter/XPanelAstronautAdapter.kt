/*
 * Renders an astronaut-styled home screen widget in one of three layouts. It inflates an ordinary
 * view tree, fills it with device status, draws it to a bitmap and pushes that bitmap through
 * RemoteViews to AppWidgetManager. render picks the layout from the widget code, applies the
 * config's colors, stores context and rootView, fills every status section and publishes. Each
 * later DeviceStatusEvent refreshes only the sections it names and republishes from the same
 * rootView. Nothing is published until render has run, because updateWidget returns early while
 * rootView is null.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundApplier
import unnamed.BaseWidgetProvider
import unnamed.DeviceStatusEvent
import unnamed.StorageState
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetOptions

/**
 * 字母面板 宇航员小组件
 */
class XPanelAstronautAdapter(
    widgetId: Int, info: WidgetInfo
) : BaseWidgetProvider(widgetId,info ) {


    /**
     * Assigned in render just before rootView, so updateWidget, which only proceeds once rootView
     * is non-null, never reads it uninitialized.
     */
    private lateinit var context: Context
    /**
     * Fallback config found from the widget code at construction; render and updateWidget use it
     * only when the config stored in widgetInfo parses to null.
     */
    private val config: XPanelConfig = XPanelConfig.findByCode(info.code)

    /**
     * Off-screen view tree that is captured as the widget bitmap; null until render runs, and each
     * update method skips its work while it is null.
     */
    private var rootView:View?=null
    /**
     * Runs on the main thread because the handler changes views inside rootView and then publishes
     * through updateWidget.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        Tag.log(
            StringDecoder.decode("") + msg.changes.joinToString(StringDecoder.decode("")),
            StringDecoder.decode("")
        )
        // One state snapshot is read per event and shared by every section this event updates.
        val status = NewAppWidgetManager.getStorageState()
        val labelNameList = msg.changes
        // Keys that match no branch are ignored; a key listed twice updates its section twice from
        // the same snapshot.
        labelNameList.forEach {
            // each change key is matched by its hash first, then by the exact string
            when (it.hashCode()) {
                -2073023462 -> if (it == StringDecoder.decode("")) updateWifi(status)
                -1230948798 -> if (it == StringDecoder.decode("")) updateStorage(status)
                -304228735 -> if (it == StringDecoder.decode("")) updateBluetooth(status)
                -113107106 -> if (it == StringDecoder.decode("")) updateBrightness(status)
                1978576933 -> if (it == StringDecoder.decode("")) updateCellular(status)
            }
        }
        // Publishes once after all keys are handled, even when no key matched.
        updateWidget()
    }


    /**
     * Codes XPanel_Astronaut_42 and XPanel_Astronaut_44 get their own layer1 layouts; any other
     * code, including an unknown one, falls back to the 22 layout.
     */
    override fun render(context: Context, manager: AppWidgetManager, options: WidgetOptions, info: WidgetInfo) {
       val view = when (info.code) {
            WidgetType.XPanel_Astronaut_42.code -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_42_1_layer1, null)
            }
            WidgetType.XPanel_Astronaut_44.code -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_44_1_layer1, null)
            }
           else -> View.inflate(context, R.layout.view_xpanel_astronaut_22_1_layer1, null)
        }

        // This local shadows the field: the stored config wins, and the construction-time config
        // is used only when parsing returns null.
        val config: XPanelConfig =
            this.widgetInfo.parseConfig<XPanelConfig>(XPanelConfig::class.java) ?: this.config

        // Set before updateSystemInfo and updateWidget below, which both rely on it.
        this.context = context

        val textViews = ArrayList<TextView>()
        // Gathers every TextView in the tree so all of them take the configured text color; each
        // is invalidated so the new color shows in the captured bitmap.
        collectTextViews(view, textViews)
        textViews.forEach { textView ->
            TextColorApplier.applyColor(textView, config.textColor) {
                textView.invalidate()
            }
        }

        // The configured background color goes to the ivBg image inside the inflated tree rather
        // than to RemoteViews.
        BackgroundApplier.applyBackground(
            context,
            view.findViewById<ImageView>(R.id.ivBg),
            config.backgroundColor, // 背景色
            object : BackgroundApplier.OnApplyBackgroundCallback {
                override fun updateBackground(asFile: File?, color: Int) {
                }
                override fun updateBackground(resId: Int, color: Int) {
                }
            },
        )

        // Stored only after colors are applied, so the first bitmap already carries them.
        rootView=view
        // Order matters: every section is filled before the tree is drawn and published.
        updateSystemInfo()
        updateWidget()
    }


    /**
     * isEnabled chooses between two icons and two labels; the ?. calls let a layout without these
     * ids skip them.
     */
    private fun updateWifi(status: StorageState) {
        rootView?.let {
            val ivWifi= it.findViewById<ImageView>(R.id.ivWifi)
            val tvWifi=it.findViewById<TextView>(R.id.tvWifi)
            if (status.isEnabled) {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
                tvWifi?.text = StringDecoder.decode("")
            } else {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
                tvWifi?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * Driven by isLocked: true selects the first icon and label, false the other.
     */
    private fun updateBluetooth(status: StorageState) {
        rootView?.let {
            val ivBluetooth= it.findViewById<ImageView>(R.id.ivBluetooth)
            val tvBluetooth=it.findViewById<TextView>(R.id.tvBluetooth)
            if (status.isLocked) {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
                tvBluetooth?.text = StringDecoder.decode("")
            } else {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
                tvBluetooth?.text = StringDecoder.decode("")
            }
        }
    }


    /**
     * Driven by isVisible: true selects the first icon and label, false the other.
     */
    private fun updateCellular(status: StorageState) {
        rootView?.let {
            val ivCellular= it.findViewById<ImageView>(R.id.ivCellular)
            val tvCellular=it.findViewById<TextView>(R.id.tvCellular)
            if (status.isVisible) {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
                tvCellular?.text = StringDecoder.decode("")
            } else {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
                tvCellular?.text = StringDecoder.decode("")
            }


        }
    }

    /**
     * Any count above zero selects the first icon; zero or a negative count selects the other.
     */
    private fun updateBrightness(status: StorageState) {
        rootView?.let {
            val ivCellular= it.findViewById<ImageView>(R.id.ivBrightness)
            val tvCellular=it.findViewById<TextView>(R.id.tvBrightness)
            if (status.count>0) {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
                tvCellular?.text = StringDecoder.decode("")
            } else {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
                tvCellular?.text = StringDecoder.decode("")
            }
        }
    }


    private fun updateStorage(status: StorageState) {
        rootView?.let {
            val pb= it.findViewById<ProgressBar>(R.id.pb)
            val tvStoragePercent=it.findViewById<TextView>(R.id.tvStoragePercent)
            // page is used as a percentage as is: page 42 gives progress 42 and the text "42%".
            pb?.progress = status.page
            tvStoragePercent?.text = "${status.page}%"



            val storage = it.findViewById<CircularProgressBar>(R.id.pbStorage)
            // Percentage from used and total, computed in float: 32 GB used of 128 GB gives 32 ×
            // 100 / 128 = 25. With a total of 0 the float division gives NaN or Infinity rather
            // than throwing.
            storage?.progress = (status.internalStorageRef.used * 100f / status.internalStorageRef.total)

            val tvLastStorage=it.findViewById<TextView>(R.id.tvLastStorage)
            // Used size is formatted by WidgetHelper and appended after a decoded prefix; the
            // total below is built the same way.
            tvLastStorage?.text = StringDecoder.decode("")+WidgetHelper.formatFileSize(status.internalStorageRef.used)

            val tvTotalStorage=it.findViewById<TextView>(R.id.tvTotalStorage)
            tvTotalStorage?.text = StringDecoder.decode("")+WidgetHelper.formatFileSize(status.internalStorageRef.total)
        }
    }


    /**
     * Reads one fresh snapshot and refreshes all five sections, whatever their current state.
     */
    private fun updateSystemInfo() {
        val status = NewAppWidgetManager.getStorageState()
        updateWifi(status)
        updateCellular(status)
        updateStorage(status)
        updateBrightness(status)
        updateBluetooth(status)
        rootView?.let {
            // ROM version and device model are filled only for the 42 and 44 layouts.
            if (this.widgetInfo.code==WidgetType.XPanel_Astronaut_42.code||this.widgetInfo.code==WidgetType.XPanel_Astronaut_44.code){
                val tvSystemType=it.findViewById<TextView>(R.id.tvSystemType)
                tvSystemType?.text = WidgetHelper.getRomVersion()

                val tvDeviceType=it.findViewById<TextView>(R.id.tvDeviceType)
                tvDeviceType?.text = DeviceUtils.getModel()
            }

        }

    }

    /**
     * Builds a new RemoteViews on every call, so everything the widget shows must be set again
     * here.
     */
    private fun updateWidget() {

        val view1 = rootView ?: return
        // Same parse-or-fallback rule as render, so text colors match the ones drawn into the
        // bitmap.
        val m = this.widgetInfo.parseConfig<XPanelConfig>(XPanelConfig::class.java) ?: config


        // Each layout draws rootView at its own pixel size from dimension resources; the 22 layout
        // is square, using pipi_dp_140 for both sides.
        val remoteViews = when (this.widgetInfo.code) {
            WidgetType.XPanel_Astronaut_42.code -> {
                this.createRemoteViews(
                    this.context,
                    R.layout.view_xpanel_astronaut_42_1_layer2
                ).also {
                    val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                    val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                    it.setImageViewBitmap(
                        R.id.imgBg,
                        WidgetHelper.createViewBitmap(view1, width, height)
                    )
                }
            }
            WidgetType.XPanel_Astronaut_44.code -> {
                this.createRemoteViews(
                    this.context,
                    R.layout.view_xpanel_astronaut_44_1_layer2
                ).also {
                    val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                    val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                    it.setImageViewBitmap(
                        R.id.imgBg,
                        WidgetHelper.createViewBitmap(view1, width, height)
                    )
                    it.setTextColor(R.id.tvDate2,  m.textColor.color)
                }
            }

            else -> {
                this.createRemoteViews(
                    this.context,
                    R.layout.view_xpanel_astronaut_22_1_layer2
                ).also {
                    val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                    val height = width
                    it.setImageViewBitmap(
                        R.id.imgBg,
                        WidgetHelper.createViewBitmap(view1, width, height)
                    )
                }
            }

        }

        // Clock and date text views live in the layer2 RemoteViews rather than in the bitmap, so
        // their color is set here for every layout.
        remoteViews.setTextColor(R.id.tvHour,  m.textColor.color)
        remoteViews.setTextColor(R.id.tvDate,  m.textColor.color)

        remoteViews.setTextColor(R.id.tvWeek,  m.textColor.color)
        remoteViews.setTextColor(R.id.tvDate2,  m.textColor.color)

        remoteViews.setTextColor(R.id.tvAP,  m.textColor.color)


        // Taps on the cellular and Wi-Fi areas start activities from intents built by
        // WidgetHelper. FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new
        // intent's extras.
        remoteViews.setOnClickPendingIntent(
            R.id.clickCellular, PendingIntent.getActivity(this@XPanelAstronautAdapter.context, 100, WidgetHelper.getNewTaskLaunchIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.clickWifi, PendingIntent.getActivity(this@XPanelAstronautAdapter.context, 100, WidgetHelper.getNewTaskIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT)
        )

        // imgColor uses the base class click intent built for this widget id.
        remoteViews.setOnClickPendingIntent(
            R.id.imgColor, this@XPanelAstronautAdapter.createClickIntent(this@XPanelAstronautAdapter.context, this@XPanelAstronautAdapter.widgetId)
        )

        val manager =
            AppWidgetManager.getInstance(this@XPanelAstronautAdapter.context)
        // Replaces the whole widget view for this id with the RemoteViews built above.
        manager.updateAppWidget(this@XPanelAstronautAdapter.widgetId, remoteViews)

    }

    /**
     * Walks the tree depth-first in child order, adding each TextView, including subclasses, to
     * the shared list. It returns the number of leaf (non-ViewGroup) views visited, not the number
     * of TextViews. A null view counts 0 and a lone non-group view counts 1. Example: a
     * FrameLayout holding a TextView, an ImageView and a LinearLayout with two TextViews adds
     * three TextViews and returns 4.
     */
    private fun collectTextViews(view: View?, textViews: ArrayList<TextView>): Int {
        if (view == null) return 0

        if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }

        var result = 0
        for (i in 0 until view.childCount) {
            val childView: View = view.getChildAt(i)
            if (childView is ViewGroup) {
                // Recursion reuses the same list, so TextViews from nested groups are appended in
                // traversal order.
                result += collectTextViews(view.getChildAt(i), textViews)
            } else {
                if (childView is TextView) {
                    textViews.add(childView)
                }
                result++
            }

        }
        return result
    }
}
