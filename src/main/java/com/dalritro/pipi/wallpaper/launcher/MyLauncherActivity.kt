package com.dalritro.pipi.wallpaper.launcher

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R

/**
 * The launcher (splash) activity: shows the splash and hands the start to [LauncherPresenter], whose message
 * chain (init and consent, AB codes, tabs, ad switch and config, user info, splash ad) goes on to the next page.
 */
class MyLauncherActivity : AppCompatActivity() {

    private var presenter: LauncherPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_launcher)
        presenter = LauncherPresenter(this).also { it.start() }
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // the start chain decides where to go; back does not leave the splash half-way
    }
}
