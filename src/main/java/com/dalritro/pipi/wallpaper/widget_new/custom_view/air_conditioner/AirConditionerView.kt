/*
 * Displays the air-conditioner widget face: init inflates the base layout, and inflateColdSweep
 * can add a second layout on top of it. bindState shows or hides the mode, wind and temperature
 * readout based on the state, and two setters change the background image and its alpha. Child
 * views are found by id on every call, so the inflated layouts must contain those ids.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper

class AirConditionerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    init {
        // Attached to this view as root, so the child lookups in the other methods resolve against
        // it.
        LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_air_conditioner, this)
    }

    fun inflateColdSweep() {
        // The sweep layout is appended after the base children, so it draws above them; each call
        // adds another copy.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_creativity_air_conditioner_cold_sweep, this,true)
    }

    fun bindState(state: AirConditionerWidgetState) {
        // When on, all readout views are revealed before icons and text are chosen.
        if (state.state) {
            findViewById<ImageView>(R.id.ivMode).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tvWindSpeed).visibility= View.VISIBLE
            findViewById<ImageView>(R.id.ivWindSpeed).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tvWindDirection).visibility= View.VISIBLE
            findViewById<ImageView>(R.id.ivWindDirection).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tvTemperature).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tvTemperature2).visibility= View.VISIBLE
            // Mode 2 picks the hot icon; all other values fall through to cold.
            findViewById<ImageView>(R.id.ivMode).setImageResource(if (state.mode == 2) {
                R.mipmap.ic_widget_creativity_air_conditioner_hot
            } else {
                R.mipmap.ic_widget_creativity_air_conditioner_cold
            })
            // Values outside 2 and 3, including 0 and 1, show the speed1 icon.
            findViewById<ImageView>(R.id.ivWindSpeed).setImageResource(when (state.windSpeed) {
                2 -> R.mipmap.ic_widget_creativity_air_conditioner_speed2
                3 -> R.mipmap.ic_widget_creativity_air_conditioner_speed3
                else -> R.mipmap.ic_widget_creativity_air_conditioner_speed1
            })
            // Direction views stay visible only for windDirection 1; 0 or 2 hide them while
            // keeping their layout space.
            val showWindDirection = state.windDirection == 1
            findViewById<TextView>(R.id.tvWindDirection).visibility = if (showWindDirection) View.VISIBLE else View.INVISIBLE
            findViewById<ImageView>(R.id.ivWindDirection).visibility = if (showWindDirection) View.VISIBLE else View.INVISIBLE
            // The temperature number is written with toString, so 18 shows as "18"; tvTemperature2
            // is never given text here.
            findViewById<TextView>(R.id.tvTemperature).text = state.temperature.toString()
        } else {
            // All seven readout views go INVISIBLE, keeping their positions; the background image
            // is unaffected.
            findViewById<ImageView>(R.id.ivMode).visibility= View.INVISIBLE
            findViewById<TextView>(R.id.tvWindSpeed).visibility= View.INVISIBLE
            findViewById<ImageView>(R.id.ivWindSpeed).visibility= View.INVISIBLE
            findViewById<TextView>(R.id.tvWindDirection).visibility= View.INVISIBLE
            findViewById<ImageView>(R.id.ivWindDirection).visibility= View.INVISIBLE
            findViewById<TextView>(R.id.tvTemperature).visibility= View.INVISIBLE
            findViewById<TextView>(R.id.tvTemperature2).visibility= View.INVISIBLE
        }
    }

    fun updateBackground(choose: BackgroundColorChoose) {
        // If BackgroundApplier runs the fallback lambda, ivBg is cleared to a transparent colour.
        BackgroundApplier.applyBackground(context, findViewById(R.id.ivBg), choose) { findViewById<ImageView>(R.id.ivBg).setImageResource(android.R.color.transparent) }
    }

    fun setBackgroundAlpha(alpha: Int) {
        // Only the background image's alpha changes; the readout views keep their own opacity.
        ImageAlphaHelper.setAlpha(findViewById(R.id.ivBg), alpha)
    }

}
