/*
 * Forwards a shortcut launch to another app's activity. The activity shows an empty layout, then
 * on first creation and on each new intent it posts a task that reads a package name and a class
 * name from the intent extras. The target is started in a new task with no transition animation.
 * It is started only if the package manager reports that component as an exported activity. If
 * either extra is missing, or the component is unknown or not exported, nothing is launched and
 * this activity stays open.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

class ShortcutsTransitAct : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        launchWhenReady(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        launchWhenReady(intent)
    }

    private fun launchWhenReady(intent: Intent?) {
        val act = this
        // Posting to the decor view moves the launch to a later pass of the UI thread's message
        // queue instead of running it inside onCreate or onNewIntent. The activity is captured
        // because the forwarding helper lives in the companion object.
        window.decorView.post { forwardIntent(intent, act) }
    }

    companion object {
        // Starts the activity named by the package and class extras of the intent
        private fun forwardIntent(intent: Intent?, act: ShortcutsTransitAct) {
            val tag = Tag
            tag.log(StringDecoder.decrypt(""))
            val targetPackage = intent?.getStringExtra(StringDecoder.decrypt(""))
            val targetClass = intent?.getStringExtra(StringDecoder.decrypt(""))
            if (targetPackage != null && targetClass != null) {
                val targetComponent = ComponentName(targetPackage, targetClass)
                if (!isExportedActivity(act, targetComponent)) {
                    return
                }
                val targetIntent = Intent(StringDecoder.decrypt("")).apply {
                    addCategory(StringDecoder.decrypt(""))
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    component = targetComponent
                }
                tag.log(StringDecoder.decrypt(""))
                act.startActivity(targetIntent)
                // Zero for both animation resources removes the transition into the launched
                // activity.
                act.overridePendingTransition(0, 0)
                tag.log(StringDecoder.decrypt(""))
            }
        }

        private fun isExportedActivity(act: Activity, component: ComponentName): Boolean {
            return try {
                // Flags 0 asks for no extra metadata. A component that isn't installed throws
                // NameNotFoundException and is treated as not exported.
                act.packageManager.getActivityInfo(component, 0).exported
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
