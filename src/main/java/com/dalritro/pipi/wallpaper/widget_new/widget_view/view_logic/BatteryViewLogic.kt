/*
 * Builds and updates the battery widget views chosen by widget type code. createView inflates the
 * layout for a code, sizes it and stores both the view and the entity. Later calls style that
 * stored view: background, text colour and alpha, and refreshBattery shows the battery level from
 * NewAppWidgetManager's storage state. Each styling method returns without effect for codes it
 * doesn't handle or when no root view has been set, so createView or setRootView must come first.
 * The type checks compare widgetContext.code against WidgetType codes, so that code decides which
 * views are looked up.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundApplier
import unnamed.ExecEntity
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier

/**
 * Replaced by createView, so the styling methods follow the last created view's type.
 */
class BatteryViewLogic(private var widgetContext: ExecEntity) {
    /**
     * Set by createView or setRootView; the update methods return early or skip work while it is
     * null.
     */
    private var rootView: View? = null


    fun setRootView(view: View?) {
        rootView = view
    }

    fun getRootView(): View? {
        return rootView
    }

    fun applyBackgroundColor(choose: BackgroundColorChoose) {
        // Only these four types have an imgBg image that takes a custom background.
        val widgetConfig = listOf(
            WidgetType.XPanel_Pill.code,
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code
        )
        if (!widgetConfig.contains(widgetContext.code)) return
        val rootView = rootView ?: return
        val context = rootView.context
        val vTabBg: ImageView = rootView.findViewById(R.id.imgBg)
            ?: return
        // When the chosen background cannot be applied, the fallback restores each type's own
        // look: the pill and milk-tea-bear bitmaps, or transparent for the expression layouts.
        BackgroundApplier.applyBackground(context, vTabBg, choose) {
            if (widgetContext.code == WidgetType.XPanel_Pill.code) {
                vTabBg.setBackgroundResource(R.mipmap.bg_widget_power_pill_22_3)
            } else if (widgetContext.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                vTabBg.setBackgroundResource(R.mipmap.bg_widget_milk_tea_bear_22_1)
            } else {
                vTabBg.setBackgroundResource(android.R.color.transparent)
            }
        }
    }

    fun applyTextColor(bean: ColorBean) {
        val tv = rootView?.findViewById<TextView>(R.id.tvPercent)
        val tvPre = rootView?.findViewById<TextView>(R.id.tvPre)
        // The percent text falls back to the per-code default colour from BatteryCustomConfig.
        val widgetConfig = BatteryCustomConfig.forCode(widgetContext.code)
        if (tv != null) {
            TextColorApplier.applyColor(tv, bean) {
                tv.setTextColor(widgetConfig.textColor.color)
            }
        }
        if (tvPre != null) {
            TextColorApplier.applyColor(tvPre, bean) {
                // The prefix text falls back to a fixed parsed colour, with a separate value for
                // the milk-tea-bear layout.
                if (widgetContext.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                    tvPre.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                } else {
                    tvPre.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                }
            }
        }
    }


    fun refreshBattery() {
        val view = rootView ?: return
        val storageState = NewAppWidgetManager.getStorageState()
        val code = widgetContext.code

        when {
            // Picks the update by type, and codes that match no branch leave the view unchanged.
            code == WidgetType.XPanel_Strange_Face.code ||
                    code == WidgetType.XPanel_Panda.code ||
                    code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                // These layouts show the level with a percent sign, e.g. page 57 gives "57%", and
                // image level 57 selects the status drawable.
                view.findViewById<TextView>(R.id.tvPercent).text =
                    storageState.page.toString() + "%"
                view.findViewById<ImageView>(R.id.ivStatus).setImageLevel(storageState.page)

            }
            code == WidgetType.XPanel_Pill.code -> {
                val tvPercent = view.findViewById<TextView>(R.id.tvPercent)
                // The pill layout shows the bare number without a percent sign.
                tvPercent.text = storageState.page.toString()
                val progressBar = view.findViewById<SimpleHorizontalProgressBar>(R.id.stateProgress)
                // Below 20 uses the second drawable, e.g. 19 → progress2, and 20 or above uses
                // progress1.
                val drawable = if (storageState.page < 20) {
                    ContextCompat.getDrawable(view.context, R.drawable.bg_widget_power_pill_progress2)
                } else {
                    ContextCompat.getDrawable(view.context, R.drawable.bg_widget_power_pill_progress1)
                }
                progressBar.progressBarDrawable = drawable
                progressBar.progress = storageState.page.toFloat()
            }

            code == WidgetType.XPanel_Expression_21.code ||
                    code == WidgetType.XPanel_Expression_12.code -> {
                // The expression layouts show the battery only through the image level of appBar1.
                view.findViewById<ImageView>(R.id.appBar1).setImageLevel(storageState.page)
            }
        }
    }

    fun createView(
        context: Context,
        info: ExecEntity,
    ): View {
        // Unknown codes get an empty FrameLayout, so the update methods find none of their view
        // ids.
        val view = when (info.code) {
            WidgetType.XPanel_Strange_Face.code ->
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_strange_face_power_22_1, null)

            WidgetType.XPanel_Panda.code ->
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_panda_power_22_1, null)

            WidgetType.XPanel_Pill.code ->
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_power_pill_22, null)

            WidgetType.XPanel_Expression_12.code ->
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_expression_battery_12_1, null)

            WidgetType.XPanel_Expression_21.code ->
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_expression_battery_21_1, null)

            WidgetType.XPanel_Mlik_TEA_BEAR_22.code ->
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_mlik_tea_bear_battery_22, null)

            else -> FrameLayout(context)
        }
        // Inflating with a null parent drops the root's XML layout params, so fixed square params
        // of the pipi_dp_140 size are set here.
        val px = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_140)
        view.layoutParams = ViewGroup.LayoutParams(px, px)

        rootView = view
        // Stores the entity together with the view so later type checks match the layout just
        // inflated.
        widgetContext = info
        return view
    }

    fun applyAlpha(i: Int) {
        // The pill type is not in this list, so alpha changes skip it while its background can
        // still be recoloured.
        val widgetConfig = listOf(
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code,
        )
        if (!widgetConfig.contains(widgetContext.code)) return
        val rootView = rootView ?: return
        val vTabBg: ImageView = rootView.findViewById(R.id.imgBg)
            ?: return

        ImageAlphaHelper.applyAlpha(vTabBg, i)
    }

}
