/*
 * Chained setters store a title, a message and a listener in fields, and onCreate copies the two
 * texts into the layout's views and wires both buttons. The texts are read only there, so setting
 * them after the content is created leaves the views unchanged.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/** A plain confirm pop-up: a title, a message, and confirm / cancel buttons that tell the [ActionListener]. */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    interface ActionListener {
        fun onConfirm()
        fun onCancel()
    }

    private var title: CharSequence = ""
    private var message: CharSequence = ""
    private var listener: ActionListener? = null

    /**
     * Each setter returns this dialog, so the calls chain.
     */
    fun setTitle(title: CharSequence): GeneralDialog = apply { this.title = title }

    fun setMessage(message: CharSequence): GeneralDialog = apply { this.message = message }

    fun setListener(listener: ActionListener?): GeneralDialog = apply { this.listener = listener }

    override fun getImplLayoutId(): Int = R.layout.dialog_general

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvGeneralTitle).text = title
        findViewById<TextView>(R.id.tvGeneralMessage).text = message
        // Each button closes the pop-up before telling the listener; with no listener set, a tap
        // only closes it.
        findViewById<TextView>(R.id.tvGeneralConfirm).setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        findViewById<TextView>(R.id.tvGeneralCancel).setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
    }
}
