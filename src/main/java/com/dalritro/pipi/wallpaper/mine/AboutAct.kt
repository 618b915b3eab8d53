/*
 * Shows the about screen with a title, a version line and the app name, and opens the disclaimer,
 * user agreement and privacy policy from its rows. Taps on the logo are counted only while the
 * device id view is hidden and AppConfig allows it. Each tap restarts a 500 ms timer on a
 * main-looper Handler, and when the timer fires the count goes back to zero, so it only grows
 * across taps less than half a second apart.
 */
package com.dalritro.pipi.wallpaper.mine

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

import unnamed.AppConfig
import unnamed.AppConfigManager
import unnamed.LaunchHelper
import unnamed.ReportHelper
import unnamed.StringDecoder

/**
 * 文件描述：关于我们
 */
class AboutAct : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_about

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        // A decoded prefix is joined with the installed version name.
        findViewById<TextView>(R.id.tvAboutVersion).text = StringDecoder.decode("") + AppUtils.getAppVersionName()
        findViewById<TextView>(R.id.tvAboutName).text =  resources.getString(R.string.app_name)
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<RelativeLayout>(R.id.rlAboutDisclaimer).setOnClickListener {//免责声明
            val title = StringDecoder.decode("")
            // The disclaimer address is built from decoded pieces around the user tag and the
            // title, and LaunchHelper opens it.
            val templateId = AppConfigManager.buildUserTag()
            LaunchHelper.handleLaunch(this, StringDecoder.decode("") + templateId + StringDecoder.decode("") + title + StringDecoder.decode(""))
        }
        findViewById<RelativeLayout>(R.id.rlAboutUserAgreement).setOnClickListener {//用户协议
            ReportHelper.reportAltInfo(this)
        }
        findViewById<RelativeLayout>(R.id.rlAboutPolicy).setOnClickListener {//隐私政策
            ReportHelper.reportWithExtra(this)
        }
        findViewById<ImageView>(R.id.imgAboutLogo).setOnClickListener {
            if (!AppConfig.canShowDeviceId()) return@setOnClickListener
            if (findViewById<TextView>(R.id.tvDevicesId).visibility == View.VISIBLE) return@setOnClickListener
            // Dropping the pending reset before counting keeps consecutive quick taps in one run.
            mHandler.removeCallbacksAndMessages(null)
            mClickCount++
            mHandler.sendEmptyMessageDelayed(4096, 500)
        }
    }

    //Logo连续点击次数
    var mClickCount = 0

    /**
     * Runs on the main looper, so the reset and the click handlers never touch mClickCount at the
     * same time.
     */
    @SuppressLint("HandlerLeak")
    var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Reached only when 500 ms pass without another counted tap.
            mClickCount = 0
        }
    }
}
