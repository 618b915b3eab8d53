/*
 * Edit panel for the air-conditioner widget: it inflates its layout, wires the overlay, effect,
 * open and preview controls in init, and forwards user actions to the optional listener.
 * bindConfig must run before the open button or effect checkbox do anything, because both handlers
 * return early while no config is bound. The bound config's control flag decides which listener
 * method the open button reports, and in control mode the effect group is hidden and effect
 * changes are ignored.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 空调小组件编辑界面
 */
class AirConditionerEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Set by bindConfig and null until then; onEffectChanged writes effect back into this same
     * object.
     */
    private var config: EditConfig.AirConditioner? = null
    /**
     * Every callback uses a safe call, so with no listener user actions are dropped.
     */
    var listener: EditListener? = null

    interface EditListener {
        /**
         * 控制模式下点击了打开按钮
         */
        fun onControlTapped()

        /**
         * 效果开关被点击
         */
        fun onEffectToggled(open: Boolean)

        /**
         * 非控制模式下点击了打开按钮
         */
        fun onConfigTapped()

        /**
         * 点击了预览
         */
        fun onPreviewRequested()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_air_conditioner, this)
        // Shown only on API 23 and above, matching the early return in requestOverlayPermission.
        findViewById<TextView>(R.id.tvFloat).visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvFloat).setOnClickListener(::requestOverlayPermission)
        findViewById<CheckBox>(R.id.cbEffect).setOnCheckedChangeListener(::onEffectChanged)
        findViewById<TextView>(R.id.tvOpen).setOnClickListener(::onOpenClick)
        findViewById<TextView>(R.id.tvPreview).setOnClickListener(::onPreviewClick)
    }

    private fun onPreviewClick(view: View) {
        // Unlike the open and effect handlers, preview does not need a bound config.
        listener?.onPreviewRequested()
    }

    private fun onOpenClick(view: View) {
        val model = config ?: return
        if (model.control) {
            listener?.onControlTapped()
        } else {
            listener?.onConfigTapped()
        }
    }

    private fun onEffectChanged(cb: CompoundButton, open: Boolean) {
        val model = config ?: return
        if (model.control) {
            return
        }
        // This filters the callback caused by bindConfig: setting isChecked to config.effect fires
        // the change listener with open equal to effect, so nothing is reported.
        if (model.effect == open) {
            return
        }
        // The model is updated before notifying, so a listener reading the config sees the new
        // value.
        model.effect = open
        listener?.onEffectToggled(open)
    }

    fun bindConfig(config: EditConfig.AirConditioner) {
        this.config = config
        // Control mode hides the effect group with GONE, removing its space from the layout.
        findViewById<Group>(R.id.gpEffect).visibility = if (config.control) View.GONE else View.VISIBLE
        // Assigned after this.config so the change listener compares against the newly bound
        // model.
        findViewById<CheckBox>(R.id.cbEffect).isChecked = config.effect
    }

    private fun requestOverlayPermission(view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {

            }

            override fun onDenied() {

            }
        })
    }

}
