/*
 * Serves as a pass-through screen: each incoming intent, whether first or redelivered, is read for
 * two int extras and then either forwarded to WidgetDetailAct or, when MainActivity has not
 * finished initialising, replaced by a fresh launcher task. Both paths start the next activity
 * with no transition and finish this one.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.ExecEntity
import unnamed.StringDecoder

class WidgetTransitAct : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        intent ?: return
        // Posted to the decor view so routing runs after onCreate or onNewIntent has returned;
        // extras that are missing read as -1.
        window.decorView.post {
            // 启动目标Activity
            val actId = intent.getIntExtra(StringDecoder.decrypt(""), -1)
            val viewId = intent.getIntExtra(StringDecoder.decrypt(""), -1)
            if (MainActivity.initDone) {
                // Any WidgetDetailAct already open is finished while this intent is still being
                // built, before the new one starts, so only one detail page remains.
                val launchIntent = Intent(this, WidgetDetailAct::class.java).apply {
                    putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                    putExtra(StringDecoder.decrypt(""), actId)
                    putExtra(StringDecoder.decrypt(""), viewId)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    //如果已经存在这个页面 则关闭已存在的
                    ActivityUtils.finishActivity(WidgetDetailAct::class.java, false)
                }
                startActivity(launchIntent)
                //去掉系统过渡动画
                overridePendingTransition(0, 0)
                finish()
            } else {
                startActivity(Intent(this, MyLauncherActivity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK clears the task this activity belongs to,
                    // so the launcher starts on an empty back stack.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
                overridePendingTransition(0, 0)
                finish()
            }
        }
    }

    companion object {
        fun createIntent(
            context: Context,
            viewId: Int,
            execEntity: ExecEntity
        ): Intent {
            val intent = Intent(context, WidgetTransitAct::class.java).apply {
                putExtra(StringDecoder.decrypt(""), execEntity.rowIdAlt)
                putExtra(StringDecoder.decrypt(""), viewId)
                // NEW_TASK allows the intent to be started from a Context that is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }
}
