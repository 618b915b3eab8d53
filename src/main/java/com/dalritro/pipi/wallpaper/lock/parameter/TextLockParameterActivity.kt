/*
 * Hosts the text-lock settings layout; the settings live in that layout's views, and this activity
 * only wires the back button and offers start.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R

/**
 * Settings of the text lock (TextLockParameterView: lock on/off, locked apps, sound, quiet period).
 */
class TextLockParameterActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TextLockParameterActivity::class.java)
            // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_lock_parameter)
        // With ?., a layout without imgBack simply gets no back handler.
        findViewById<View>(R.id.imgBack)?.setOnClickListener { finish() }
    }
}
