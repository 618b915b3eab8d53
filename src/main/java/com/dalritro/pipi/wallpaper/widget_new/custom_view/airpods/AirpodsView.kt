/*
 * Renders one earbud card: two buds and a case, each with a battery bar, percentage text and
 * charging icon, plus a device name and a Lottie animation. setStyle rebuilds the children for a
 * style code, applies images and colours for that style and stores the result in contentView.
 * setBattery and setName do nothing while contentView is null and look up their views inside it,
 * so they only take effect after setStyle. Calling setStyle again discards the old children and
 * every value set on them, so battery and name must be set again afterwards.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import unnamed.LottieCompositionLoader
import unnamed.StringDecoder

/**
 * Description: Airpods布局
 */
class AirpodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    /**
     * Stays null until the first setStyle and guards both data setters.
     */
    private var contentView: View? = null

    fun setBattery(battery: Int, isCharging: Boolean) {
        contentView?.let {
            // Drawable levels run from 0 to 10000, so the percentage is scaled by 100: 45 becomes
            // 4500. The same level and text go to both buds and the case, so all three always show
            // one figure.
            val level = battery * 100
            val batteryText = "$battery%"
            // GONE rather than INVISIBLE, so hidden charging icons take no layout space.
            val chargingVisibility = if (isCharging) View.VISIBLE else View.GONE
            it.findViewById<ImageView>(R.id.ivLeftBattery).drawable.level = level
            it.findViewById<ImageView>(R.id.ivRightBattery).drawable.level = level
            it.findViewById<ImageView>(R.id.ivCaseBattery).drawable.level = level
            it.findViewById<TextView>(R.id.tvLeftBattery).text = batteryText
            it.findViewById<TextView>(R.id.tvRightBattery).text = batteryText
            it.findViewById<TextView>(R.id.tvCaseBattery).text = batteryText
            it.findViewById<ImageView>(R.id.ivLeftCharge).visibility = chargingVisibility
            it.findViewById<ImageView>(R.id.ivRightCharge).visibility = chargingVisibility
            it.findViewById<ImageView>(R.id.ivCaseCharge).visibility = chargingVisibility
        }
    }

    fun setName(name: String) {
        contentView?.let {
            it.findViewById<TextView>(R.id.tvName).text = name
        }
    }

    fun setStyle(style: String) {
        // Clears the previous style's children so the inflate below does not stack a second copy
        // of the layout.
        removeAllViews()
        // Matches on widgetCode; an unknown code falls back to Xiao instead of failing.
        val styleEnum = AirpodsStyleEnum.values().firstOrNull {
            it.widgetCode == style
        } ?: AirpodsStyleEnum.Xiao
        // Every style uses this one layout. Inflating with this as the parent attaches the
        // children and returns this view itself, so view and contentView are this FrameLayout and
        // the lookups search its new children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_airpods_style_1, this)
        val animationView = view.findViewById<LottieAnimationView>(R.id.animationView)
        // The asset path is built around styleEnum.resName, and the loaded composition is handed
        // to loadLottieAnimation.
        LottieCompositionLoader.fromAssets(
            context,
            StringDecoder.decrypt("") + styleEnum.resName + StringDecoder.decrypt("")
        ).load {
            loadLottieAnimation(animationView, styleEnum, it)
        }
        // Only Xiao and Taikongren override images and text colours; any other style keeps what
        // the shared layout defines.
        when (styleEnum) {
            AirpodsStyleEnum.Xiao -> {
                view.findViewById<ImageView>(R.id.ivLeft)
                    .setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                view.findViewById<ImageView>(R.id.ivRight)
                    .setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                view.findViewById<ImageView>(R.id.ivCase)
                    .setImageResource(R.mipmap.ic_airpods_style_xiao_case)


                view.findViewById<ImageView>(R.id.ivLeftBattery)
                    .setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery)
                    .setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery)
                    .setImageResource(R.drawable.bg_airpods_style_xiao_battery)

                view.findViewById<ImageView>(R.id.ivLeftCharge)
                    .setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge)
                    .setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge)
                    .setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)

                // parseColor throws IllegalArgumentException if the decoded string is not a valid
                // colour, which would abort setStyle before contentView is set.
                val color = Color.parseColor(StringDecoder.decrypt(""))
                view.findViewById<TextView>(R.id.tvLeftBattery)
                    .setTextColor(color)
                view.findViewById<TextView>(R.id.tvRightBattery)
                    .setTextColor(color)
                view.findViewById<TextView>(R.id.tvCaseBattery)
                    .setTextColor(color)
                view.findViewById<TextView>(R.id.tvName)
                    .setTextColor(Color.WHITE)
            }
            AirpodsStyleEnum.Taikongren -> {
                view.findViewById<ImageView>(R.id.ivLeft)
                    .setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                view.findViewById<ImageView>(R.id.ivRight)
                    .setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                view.findViewById<ImageView>(R.id.ivCase)
                    .setImageResource(R.mipmap.ic_airpods_style_taikongren_case)


                view.findViewById<ImageView>(R.id.ivLeftBattery)
                    .setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery)
                    .setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery)
                    .setImageResource(R.drawable.bg_airpods_style_taikongren_battery)

                view.findViewById<ImageView>(R.id.ivLeftCharge)
                    .setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge)
                    .setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge)
                    .setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)

                val color = Color.parseColor(StringDecoder.decrypt(""))
                view.findViewById<TextView>(R.id.tvLeftBattery)
                    .setTextColor(color)
                view.findViewById<TextView>(R.id.tvRightBattery)
                    .setTextColor(color)
                view.findViewById<TextView>(R.id.tvCaseBattery)
                    .setTextColor(color)
                view.findViewById<TextView>(R.id.tvName)
                    .setTextColor(Color.WHITE)
            }
            else -> {}
        }
        // Assigned last, so the data setters start working only once the style has been fully
        // applied.
        contentView = view
    }

    /**
     * Sets the image folder, built from resName the same way as the composition path, before
     * attaching the composition, then rewinds to progress 0 and plays.
     */
    private fun loadLottieAnimation(
        animationView: LottieAnimationView,
        styleEnum: AirpodsStyleEnum,
        composition: LottieComposition
    ) {
        animationView.setImageAssetsFolder(StringDecoder.decrypt("") + styleEnum.resName + StringDecoder.decrypt(""))
        animationView.setComposition(composition)
        animationView.progress = 0f
        animationView.playAnimation()
    }
}
