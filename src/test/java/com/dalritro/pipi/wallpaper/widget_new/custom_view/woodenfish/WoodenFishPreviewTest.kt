package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.app.Application
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Wooden fish: on the widget's preview in the detail page each tap on the fish counts one more
 * (the count's label is a hidden string, so only the number shows). The full-screen tapping page
 * (WoodenFishTappingAct) stops on its hidden background colour, Color.parseColor(""), WoodenFishTappingAct.kt:195/199.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WoodenFishPreviewTest {

    @Test
    fun eachTapCountsOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val preview = WoodenFishPreview22(activity)
        preview.setAutoClick(false)

        val fish = preview.findViewById<ImageView>(R.id.ivBg)
        repeat(3) { fish.performClick() }

        assertEquals("3", preview.findViewById<TextView>(R.id.tvTodayClick).text.toString())
    }
}
