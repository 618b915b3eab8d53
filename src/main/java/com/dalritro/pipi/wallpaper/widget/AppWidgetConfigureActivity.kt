package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding
import unnamed.StringDecoder

class AppWidgetConfigureActivity : Activity() {

    private lateinit var inputField: EditText
    private lateinit var binding: AppWidget1ConfigureBinding
    private var appWidgetId = 0

    // 点击后返回结果并关闭
    private val clickListener = View.OnClickListener {
        val widgetText = inputField.text.toString()

        val appWidgetManager = AppWidgetManager.getInstance(this@AppWidgetConfigureActivity)

        // Return RESULT_OK from this activity
        val resultValue = Intent().apply {
            putExtra(StringDecoder.decrypt(""), appWidgetId)
        }
        setResult(RESULT_OK, resultValue)
        finish()
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)
    }
}
