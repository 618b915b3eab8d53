/*
 * Hosts the landing screen: sets its title from a decoded string and adds a
 * LandingWallpaperFragment into the landing container.
 */
package com.dalritro.pipi.wallpaper.landing

import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.StringDecoder

class LandingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_landing
    }

    override fun setupViews() {
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decrypt("")
        supportFragmentManager.beginTransaction()
            .add(R.id.landingContainer, LandingWallpaperFragment()).commit()
    }
}
