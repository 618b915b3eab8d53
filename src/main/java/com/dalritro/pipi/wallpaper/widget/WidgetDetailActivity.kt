/*
 * Shows a preview of one home-screen widget, chosen by an integer type from 1 to 9, and offers
 * ways back to the main screen or on to adding that widget. The type and title come from intent
 * extras, which are read in initFromIntent on first launch and again in onNewIntent. refreshData
 * then logs an analytics event, sets the title, picks the preview image and builds the styled hint
 * texts. requestPinWidget maps the same type to a widget provider and asks the launcher to pin it,
 * passing a broadcast PendingIntent whose action the nested receiver listens for. That receiver is
 * registered in initFromIntent and unregistered in onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class WidgetDetailActivity : BaseActivity() {

    /**
     * Listens for the pin-success broadcast. Exactly one register call (initFromIntent) and one
     * unregister call (onDestroy) touch this instance, so those two must stay paired.
     */
    private val appWidgetReceiver = AppWidgetBroadcastReceiver()

    /**
     * Widget type, expected to be 1 through 9. Any other value shows no preview image, and
     * requestPinWidget pins AppWidget1 for it.
     */
    var widgetType = 0
    var widgetTitle = ""


    /**
     * Reuses this activity for a new widget choice. Both fields are read again from the new
     * intent, and the type falls back to 0 when the intent or extra is missing, before refreshData
     * redraws.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        widgetType = intent?.getIntExtra(EXTRA_TYPE, 0) ?: 0
        widgetTitle = intent?.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")
        refreshData()
    }

    /**
     * Registering the receiver here, once per activity instance, matches the single
     * unregisterReceiver call in onDestroy.
     */
    override fun initFromIntent() {
        super.initFromIntent()
        widgetType = intent.getIntExtra(EXTRA_TYPE, 0)
        widgetTitle = intent.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")

        val filter = IntentFilter()
        filter.addAction(ACTION_PIN_WIDGET)
        registerReceiver(appWidgetReceiver, filter)
    }

    /**
     * Reads widgetType and widgetTitle, so it must run only after they are set. The analytics
     * event, title text and preview image all come from them.
     */
    override fun refreshData() {
        super.refreshData()

        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.buildParams(
                pageName = StringDecoder.decode(""),
                pageDesc = StringDecoder.decode(""),
                fromPage = StringDecoder.decode(""),
                widgetType = widgetTitle
            )
        )

        findViewById<TextView>(R.id.tvTitle).text = widgetTitle
        updateWidgetImage()
        bindTitleSpans()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener { openMain() }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener { onSetWidgetClick() }
    }

    private fun bindTitleSpans() {
        SpanUtils.with(findViewById<TextView>(R.id.tv2))
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .create()

        SpanUtils.with(findViewById<TextView>(R.id.tv4))
            .append(StringDecoder.decode(""))
            .append(resources.getString(R.string.app_name))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
    }

    /**
     * Example: widgetType 4 shows x4_tech. For 0 or 10 no branch matches, and the ImageView keeps
     * whatever the layout gave it.
     */
    private fun updateWidgetImage() {
        when (widgetType) {
            1 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_sim)
            2 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_simple)
            3 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_tech)
            4 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_tech)
            5 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_two_2)
            6 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_two_1)
            7 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_clock_1)
            8 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_calander)
            9 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_scan)
        }
    }

    private fun onSetWidgetClick() {
    }

    /**
     * Pins directly only on Android O or newer, and only when the ROM is Huawei, Oppo, or has the
     * named ROM name. Every other case opens the course screen instead.
     */
    private fun setWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei().not() && RomUtils.isOppo().not() && StringDecoder.decode("") != RomUtils.getRomInfo().name) {
                openCourse()
            } else {
                requestPinWidget()
            }
        } else {
            openCourse()
        }
    }

    private fun requestPinWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val widgetManager = getSystemService(AppWidgetManager::class.java)

            // Uses the same 1–9 numbering as updateWidgetImage, so type 6 pins AppWidget6. Unknown
            // types fall back to AppWidget1.
            val myProvider = when (widgetType) {
                1 -> AppWidget1::class.java
                2 -> AppWidget2::class.java
                3 -> AppWidget3::class.java
                4 -> AppWidget4::class.java
                5 -> AppWidget5::class.java
                6 -> AppWidget6::class.java
                7 -> AppWidget7::class.java
                8 -> AppWidget8::class.java
                9 -> AppWidget9::class.java
                else -> AppWidget1::class.java
            }

            val myProviderInfo = ComponentName(this, myProvider)
            var successCallback: PendingIntent? = null
            // When the launcher cannot pin widgets, successCallback stays null and no request is
            // made, so the tap does nothing.
            if (widgetManager.isRequestPinAppWidgetSupported) {// 判断当前启动是否支持创建widget
                val intent = Intent()
                intent.action = ACTION_PIN_WIDGET
                intent.putExtra(StringDecoder.decode(""), widgetTitle)

                // Fixed request code 20001 with FLAG_UPDATE_CURRENT means repeated requests reuse
                // one PendingIntent. Its title extra is replaced each time, so the receiver
                // reports the latest widget.
                successCallback = PendingIntent.getBroadcast(
                    this, 20001, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            if (successCallback != null) {// 只要支持这个，就可以去申请权限
                // No extras bundle is passed. The system sends successCallback only after the user
                // actually places the widget.
                widgetManager.requestPinAppWidget(myProviderInfo, null, successCallback)
            }
        }
    }

    private fun openCourse() {
        val intent = Intent(this, WidgetCourseAct::class.java)
        startActivity(intent)
    }

    /**
     * Back always goes to MainActivity rather than to whatever screen is below, the same as the
     * title-bar back button.
     */
    override fun onBackPressed() {
        openMain()
    }

    /**
     * finish() after starting MainActivity keeps this screen from staying on the back stack.
     */
    private fun openMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_widget_detail

    /**
     * Shows a toast and logs the title carried in the callback intent, using an empty string when
     * the extra is absent. It only hears the broadcast while this activity is alive, between
     * registration and onDestroy.
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {// 自定义的receiver
        override fun onReceive(context: Context, intent: Intent) {
            // 显示toast提示
            ToastUtils.showShort(StringDecoder.decode(""))
            val type = intent.getStringExtra(StringDecoder.decode("")) ?: ""

            AnalyticsHelper.track2(
                StringDecoder.decode(""),
                AnalyticsHelper.buildParams(
                    pageName = StringDecoder.decode(""),
                    pageDesc = StringDecoder.decode(""),
                    buttonText = StringDecoder.decode(""),
                    fromPage = StringDecoder.decode(""),
                    widgetType = type
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(appWidgetReceiver)
    }

    /**
     * Keys under which this activity reads its type and title. Callers must put extras under the
     * same keys.
     */
    companion object {
        @JvmField
        val EXTRA_TYPE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_TITLE: String = StringDecoder.decode("")

        /**
         * Shared by the receiver's IntentFilter and the callback Intent, so the broadcast reaches
         * the receiver only because both use this one value.
         */
        private val ACTION_PIN_WIDGET: String = StringDecoder.decode("")

    }
}
