/*
 * A ConstraintLayout that shows a quick-start app's name and icon and lets the user choose a
 * different installed app. Tapping the view opens an AppSelect4QuickStartDialog inside a
 * DialogHelper dialog. A pick with an icon updates the view and reaches the listener as a
 * QuickStartAppBean with a bitmap. bindApp shows an existing bean instead. Set localAppList before
 * the tap so the dialog receives it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.DialogHelper
import unnamed.StringDecoder
import unnamed.WidgetHelper

/**
 * 添加快捷启动应用
 */
class CurAppView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Read only by updateNameText during init, when it is still null, so assigning it later does
     * not change the shown name.
     */
    var curApp: QuickStartAppBean? = null
    /**
     * Handed to each new dialog as its curAppList; leaving it null keeps whatever list the dialog
     * starts with.
     */
    var localAppList: ArrayList<QuickStartAppBean>? = null
    var listener: OnAppSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_config_cur_app, this)
        updateNameText()
        setupClick()
        initDefaults()
    }

    private fun setupClick() {
        this.setOnClickListener {
            // Taps are ignored when the context is not an Activity, because the dialog builder
            // needs one.
            val act = context as? Activity ?: return@setOnClickListener
            showAppSelectDialog(act)
        }
    }

    private fun showAppSelectDialog(activity: Activity) {
        val dialog = AppSelect4QuickStartDialog(activity).apply {
            localAppList?.let { this.curAppList = it }
            this.listener = object : AppSelect4QuickStartDialog.OnAppSelectListener {
                override fun onAppSelected(position: Int, data: CustomizeQuickBean) {
                    this@CurAppView.findViewById<TextView>(R.id.tvName).text = data.appName?:""
                    // A pick without an icon only updates the name text and never notifies the
                    // listener.
                    if (data.appIcon != null) {
                        this@CurAppView.findViewById<ImageView>(R.id.ivIcon).setImageDrawable(data.appIcon)
                        // The drawable is turned into a bitmap so the bean carries its own image;
                        // a missing package or name becomes an empty string.
                        val data2 = ConvertUtils.drawable2Bitmap(data.appIcon!!)
                        val bean = QuickStartAppBean(
                            data.appPackName ?: "",
                            data.appName ?: "",
                            data2
                        )
                        this@CurAppView.listener?.onAppSelected(bean)
                    }
                }
            }
        }
        // Back presses and outside touches cannot close this dialog, so the dialog content must
        // dismiss itself.
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false).setCanceledOnTouchOutside(false)
            .setFullScreen(false).setShowTitle(false)
            .setContent(dialog)
            .show()
    }

    private fun updateNameText() {
        val name = curApp?.appName ?: StringDecoder.decrypt("")
        findViewById<TextView>(R.id.tvName).text = name
    }

    /**
     * Icon source order is the bean's bitmap first, then a non-zero resId, then an icon loaded
     * through WidgetHelper.
     */
    fun bindApp(bean: QuickStartAppBean) {
        findViewById<TextView>(R.id.tvName).text = bean.appName
        if (bean.bitmap == null) {
            if (bean.resId != 0) {
                findViewById<ImageView>(R.id.ivIcon).setImageResource(bean.resId)
            } else {
                // If no icon can be loaded, the previous icon stays in place.
                val ICON = WidgetHelper.loadAppIcon(context, bean)//从新构造
                if (ICON != null) {
                    findViewById<ImageView>(R.id.ivIcon).setImageBitmap(ICON)
                }
            }
        }else {
            findViewById<ImageView>(R.id.ivIcon).setImageBitmap(bean.bitmap)
        }
    }

    private fun initDefaults() {
    }

    interface OnAppSelectedListener {
        fun onAppSelected(data: QuickStartAppBean)
    }
}
