/*
 * Receives the broadcast sent after a widget is added and reports one analytics event carrying the
 * description of the matching AddWidgetRequestCode. The code is read from the intent under
 * extraRequestCode, logged, and compared with the PUSH, QUICK_ENTRY, WEEK and ICON codes. Any
 * other value reports nothing.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

/**
 * 接收添加小部件后的广播，按请求码上报
 */
class AddWidgetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives null, which matches none of the codes. A missing extra gives 0,
        // which reaches the else branch unless one of the listed codes is 0.
        val requestCode = intent?.getIntExtra(extraRequestCode, 0)
        Tag.log(StringDecoder.decode("") + requestCode)
        when (requestCode) {
            AddWidgetRequestCode.PUSH.code -> {
                reportCode(AddWidgetRequestCode.PUSH)
            }

            AddWidgetRequestCode.QUICK_ENTRY.code -> {
                reportCode(AddWidgetRequestCode.QUICK_ENTRY)
            }

            AddWidgetRequestCode.WEEK.code -> {
                reportCode(AddWidgetRequestCode.WEEK)
            }

            AddWidgetRequestCode.ICON.code -> {
                reportCode(AddWidgetRequestCode.ICON)
            }

            else -> {}
        }
    }

    /**
     * Only requestCode.des changes between reports; every other argument is the same for each
     * code.
     */
    private fun reportCode(requestCode: AddWidgetRequestCode) {
        AnalyticsHelper.track(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                requestCode.des
            )
        )
    }

    companion object {
        /**
         * Intent 中请求码的键
         */
        @JvmField
        val extraRequestCode: String = StringDecoder.decode("")
    }
}
