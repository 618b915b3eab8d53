/*
 * Runs the AirPods popup settings screen, where the user picks a popup style and a custom device
 * name and saves them as the stored AirPods config. Styles arrive through the presenter's
 * AirpodsCallback in onWidgetsLoaded, fill the horizontal adapter, and each pick goes through
 * selectStyle, which redraws both previews and refreshes the hint fields. Those hint fields are
 * shared state: updateHints writes them, and the permission dialog and every analytics event read
 * them. Saving only happens when the permission dialog returns 0, after which loadConfig re-reads
 * AirpodsManager so the name field, used-style marker and close button match what was stored.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager

import unnamed.AirpodsCallback
import unnamed.AirpodsWidgetInfo
import unnamed.AnalyticsHelper
import unnamed.AppConfigManager
import unnamed.CourseDialogHelper
import unnamed.DialogBuilder
import unnamed.StringDecoder
import unnamed.WidgetDataManager

/**
 * AirPods 设置主页面
 */
class AirpodsMainAct : BaseWidgetActivity(), AirpodsCallback {

    /**
     * Created on first use, which binds this activity as the callback before any request is sent,
     * so results always land in onWidgetsLoaded or onDataError here.
     */
    private val presenter: WidgetDataManager by lazy {
        WidgetDataManager().apply { bindAirpodsCallback(this@AirpodsMainAct) }
    }
    private val adapter = AirpodsStyleAdapter()
    /**
     * The three hint fields stay empty until updateHints runs for a selected style, so events
     * reported before then carry empty values.
     */
    private var widgetHint: String = ""
    private var currentWidgetCode: String = ""
    private var vipHint: String = ""

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so a non-activity context such as a service or receiver can
         * start the screen; the other two launchers do not, so they need an activity context.
         */
        fun launch(context: Context, source: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
                .putExtra(StringDecoder.decrypt(""), source)
                .putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun launchWithExtras(context: Context, source: String, widgetCode: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
                .putExtra(StringDecoder.decrypt(""), widgetCode)
                .putExtra(StringDecoder.decrypt(""), source)
                .putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            context.startActivity(intent)
        }

        fun startForWidget(context: Context, widgetCode: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
                .putExtra(StringDecoder.decrypt(""), widgetCode)
                .putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity is being recreated rather than freshly opened, so
        // the whole stack is finished and the launcher activity is started instead.
        if (savedInstanceState != null) {
            ActivityUtils.finishAllActivities()
            val intent = Intent(this, MyLauncherActivity::class.java).apply {
                putExtra(StringDecoder.decrypt(""), true)
            }
            startActivity(intent)
        }
    }

    /**
     * Only the stored config is re-read; the extras of the new intent are not read here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadConfig()
    }

    override fun getLayoutId(): Int = R.layout.activity_airpods_main

    override fun initViews() {
        super.initViews()
        // Forces the preview container to a fixed square, both sides set to the same pixel size
        // from the pipi_dp_360 dimension.
        val previewSize = getDimenPixelSize(R.dimen.pipi_dp_360)
        findViewById<WidgetScaleLayout>(R.id.wsAirpodsContainer).setForceWidgetSize(intArrayOf(previewSize, previewSize))
        loadConfig()
        findViewById<RecyclerView>(R.id.rvStyle).apply {
            layoutManager = LinearLayoutManager(this@AirpodsMainAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@AirpodsMainAct.adapter
        }
        SpanUtils.with(findViewById(R.id.tvPreview))
            .append(StringDecoder.decrypt("")).setUnderline()
            .create()
        // The problem hint and its detail text only appear on API 31 and above; below that both
        // are hidden and no spans are built.
        if (Build.VERSION.SDK_INT < 31) {
            findViewById<TextView>(R.id.tvProblem).visibility = View.GONE
            findViewById<TextView>(R.id.tvProblemD).visibility = View.GONE
        } else {
            SpanUtils.with(findViewById(R.id.tvProblemD))
                .append(StringDecoder.decrypt(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                .append(StringDecoder.decrypt(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                .append(StringDecoder.decrypt(""))
                .setFontSize(14, true)
                .setClickSpan(Color.parseColor(StringDecoder.decrypt("")), false) { _ ->
                    CourseDialogHelper.showPermissionCourse(this@AirpodsMainAct)
                }
                .append(StringDecoder.decrypt(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decrypt("")))
                .create()
        }
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvPreview).setOnClickListener {
            reportEvent(StringDecoder.decrypt(""))
            findViewById<AirpodsPopView>(R.id.airpodsPopView).apply {
                visibility = View.VISIBLE
                showWithAnimation()
            }
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            // Clears the stored config, then reloads so the name field empties, the used marker is
            // reset and the close button hides again.
            AirpodsManager.instance.clearConfig()
            loadConfig()
        }
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener {
            reportEvent(StringDecoder.decrypt(""))
            // With no selected style the button does nothing, and no ad flow starts.
            val selected = adapter.getSelectedItem() ?: return@setOnClickListener
            presenter.startAdFlow(this, widgetInfo = selected.widgetInfo, requestCode = 4)
        }
        findViewById<AirpodsPopView>(R.id.airpodsPopView).onDismissListener = (object : AirpodsPopView.OnDismissListener {
            override fun onDismiss() {
                findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.GONE
            }
        })
        // Tapping the style that is already selected is ignored, so the preview is not redrawn and
        // no duplicate event is sent.
        adapter.setOnItemClickListener { _, _, position ->
            val selected = adapter.data[position]
            val widgetCode = selected.widgetInfo.widgetCode
            val currentSelected = adapter.getSelectedItem()
            val currentCode = currentSelected?.widgetInfo?.widgetCode
            if (widgetCode == currentCode) return@setOnItemClickListener
            val item = adapter.data[position].style
            findViewById<AirpodsView>(R.id.airpodsPreview).setStyle(item.resName)
            selectStyle(position)
            reportEvent(StringDecoder.decrypt(""), content = item.resName)
        }
        findViewById<CustomEditText>(R.id.etName).setOnTextChangeListener(object : CustomEditText.TextChangeListener {
            override fun onTextChanged2(text: String) {
                updatePreviewText(text)
            }
        })
    }

    override fun loadData() {
        super.loadData()
        // Permissions are requested before the style list, and the list result comes back later
        // through onWidgetsLoaded or onDataError.
        AppConfigManager.requestPermissions(activity = this)
        presenter.requestAirpodsWidgets()
    }

    override fun showPermissionDialog(requestCode: Int) {
        DialogBuilder.Builder(this)
            .setDialog(AirpodsPermissionDialog(this, widgetHint, currentWidgetCode, vipHint) { result ->
                if (result == 0) {
                    saveConfig()
                }
            })
            .show()
    }

    /**
     * Errors only hide the progress bar, and the adapter keeps whatever list it had.
     */
    override fun onDataError(input: Int) {
        AppConfigManager.dismissProgressBar(this)
    }

    override fun onWidgetsLoaded(list: ArrayList<AirpodsWidgetInfo>) {
        AppConfigManager.dismissProgressBar(this)
        // An empty result leaves the existing adapter data and selection untouched.
        if (list.isEmpty()) return
        adapter.setNewData(list)
        // Picks the first style whose widget code equals type, else the first item; for codes [a,
        // b, c] and type b this gives 1, and for type z indexOfFirst returns -1, takeIf drops it
        // and 0 is used.
        val targetIndex = list.indexOfFirst { info -> info.widgetInfo.widgetCode == type }.takeIf { it >= 0 } ?: 0
        selectStyle(targetIndex)
        reportEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
    }

    /**
     * Order matters: the adapter position is set first because every later step reads
     * getSelectedItem.
     */
    private fun selectStyle(index: Int) {
        adapter.setSelectedPosition(index)
        val style = adapter.getSelectedItem() ?: return
        super.updateVipIcon(style.widgetInfo, findViewById(R.id.abSetting))
        findViewById<AirpodsView>(R.id.airpodsPreview).apply {
            setStyle(style.widgetInfo.widgetCode ?: "")
            // Both previews are shown at a full battery level of 100.
            setBattery(100, true)
        }
        findViewById<AirpodsPopView>(R.id.airpodsPopView).apply {
            setAirpodsStyle(style.widgetInfo.widgetCode ?: "")
            setBattery(100, true)
        }
        // Re-applies the current name text so a style change keeps the user's typed name in both
        // previews.
        updatePreviewText(findViewById<CustomEditText>(R.id.etName).text.toString())
        updateHints()
    }

    private fun updateHints() {
        val selected = adapter.getSelectedItem() ?: return
        val widgetCode = selected.widgetInfo.widgetCode ?: ""
        // The widget hint depends on pageTitle; in the first case it appends type when the
        // selected code differs from it, otherwise subtitle.
        widgetHint = if (pageTitle == StringDecoder.decrypt("")) {
            if (widgetCode != type) {
                StringDecoder.decrypt("") + type
            } else {
                StringDecoder.decrypt("") + subtitle
            }
        } else if (pageTitle == StringDecoder.decrypt("")) {
            StringDecoder.decrypt("")
        } else if (pageTitle == StringDecoder.decrypt("")) {
            StringDecoder.decrypt("")
        } else {
            ""
        }
        currentWidgetCode = widgetCode
        // A missing vipStatus counts as 2 and takes the same branch as a user who already has VIP;
        // values other than 0, 1 or 2 give an empty hint.
        val vipStatus = selected.widgetInfo.vipStatus ?: 2
        vipHint = if (AppConfigManager.hasAnyVip() || vipStatus == 2) {
            StringDecoder.decrypt("")
        } else if (vipStatus == 0) {
            // Status 0 splits further on whether NewAppWidgetManager reports that it has launched.
            if (!NewAppWidgetManager.hasLaunched()) {
                StringDecoder.decrypt("")
            } else {
                StringDecoder.decrypt("")
            }
        } else if (vipStatus == 1) {
            StringDecoder.decrypt("")
        } else {
            ""
        }
    }

    private fun refreshCloseButton() {
        // The close button is only visible when AirpodsManager holds a saved config.
        val hasConfig = AirpodsManager.instance.hasConfig()
        findViewById<TextView>(R.id.tvClose).visibility = if (hasConfig) View.VISIBLE else View.GONE
    }

    private fun loadConfig() {
        refreshCloseButton()
        val config = AirpodsManager.instance.config
        findViewById<CustomEditText>(R.id.etName).setText(config.customName)
        // Marks which style code is in use in the saved config, separate from the style currently
        // selected.
        adapter.setUsedWidgetCode(config.widgetCode)
    }

    private fun saveConfig() {
        val selected = adapter.getSelectedItem() ?: return
        // A null widget code is stored as an empty string, and a null name as an empty string too.
        val widgetCode = selected.widgetInfo.widgetCode ?: ""
        val customName = findViewById<CustomEditText>(R.id.etName).text?.toString() ?: ""
        val config = AirpodsConfig(widgetCode, customName)
        AirpodsManager.instance.saveConfig(config)
        ToastUtils.showShort(StringDecoder.decrypt(""))
        // Reloading after the save makes the close button visible and moves the used marker to the
        // new code.
        loadConfig()
        reportEvent(
            "",
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            if (config.customName.isNotEmpty()) StringDecoder.decrypt("") else StringDecoder.decrypt("")
        )
    }

    private fun updatePreviewText(text: String) {
        // An empty name falls back to a default label, so neither preview is ever shown with a
        // blank name.
        val name = if (text.isEmpty()) StringDecoder.decrypt("") else text
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setDeviceName(name)
        findViewById<AirpodsView>(R.id.airpodsPreview).setName(name)
    }

    private fun reportEvent(
        type: String,
        source: String = StringDecoder.decrypt(""),
        content: String = "",
        clickType: String = "",
        scene: String = StringDecoder.decrypt("")
    ) {
        // Every event carries the vipHint, widgetHint and currentWidgetCode values from the last
        // updateHints call.
        val params = AnalyticsHelper.buildParams(
            StringDecoder.decrypt(""),
            scene,
            type,
            source,
            content,
            vipHint,
            dialogHint = widgetHint,
            clickType = clickType,
            widgetId = currentWidgetCode
        )
        AnalyticsHelper.track(StringDecoder.decrypt(""), params)
    }
}
