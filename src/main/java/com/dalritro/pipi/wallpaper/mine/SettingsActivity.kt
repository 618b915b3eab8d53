/*
 * Settings screen in which each row starts one action. The back icon closes the screen. The
 * profile and about rows open UserInfoActivity and AboutAct. The feedback, user agreement and
 * policy rows each call a different ReportHelper method with this activity. The screen loads no
 * data and only attaches listeners, after the base class's own initListeners has run.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.mine.userinfo.UserInfoActivity

import unnamed.ReportHelper

/** Settings: the profile, feedback, the agreements and the about page. */
class SettingsActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_settings

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rlSettingUserInfo).setOnClickListener {
            startActivity(Intent(this, UserInfoActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.rlSettingFeedback).setOnClickListener {
            ReportHelper.reportBase(this)
        }
        findViewById<RelativeLayout>(R.id.rlSettingUserAgreement).setOnClickListener {
            ReportHelper.reportAltInfo(this)
        }
        findViewById<RelativeLayout>(R.id.rlSettingPolicy).setOnClickListener {
            ReportHelper.reportWithExtra(this)
        }
        findViewById<RelativeLayout>(R.id.rlSettingAbout).setOnClickListener {
            startActivity(Intent(this, AboutAct::class.java))
        }
    }
}
