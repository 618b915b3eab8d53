/*
 * Hosts a screen built around mWebView and, once that view can run queued work, registers
 * callbacks so a grant-VIP request opens the VIP page and a feedback request goes to
 * ReportHelper.reportBase.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import kotlinx.android.synthetic.main.activity_desk.*
import unnamed.ReportHelper
import unnamed.VipRouter
import unnamed.WebCallback

class DeskAct : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DeskAct::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_desk
    }

    override fun initData() {
        super.initData()

        // post defers initWebView to the view's message queue, so it runs after initData returns.
        mWebView.post { initWebView() }
    }

    private fun initWebView() {
        // Captured because inside the anonymous WebCallback, this would mean the callback object.
        val act = this
        mWebView.initWebView(object : WebCallback {
            override fun onGrantVip() {
                VipRouter.openVipPage(act, EventHelper())
            }

            override fun onUserFeedback() {
                ReportHelper.reportBase(act)
            }

        })
    }
}
