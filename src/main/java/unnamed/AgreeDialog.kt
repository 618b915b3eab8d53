/*
 * Shows a centred, untitled confirmation dialog with a left and a right button, set up through the
 * nested builder. AgreeDialogBuilder collects the two optional listeners and the outside-touch
 * flag. Its build() passes the builder to the private constructor, which copies those values into
 * fields. onCreate inflates the layout, fills the content text and binds the buttons, and onStart
 * then styles the window. Either button runs its listener, sends an analytics event and dismisses
 * the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

class AgreeDialog : Dialog {
    /**
     * Either listener may be null; a click on that button then skips the callback but still tracks
     * the event and dismisses.
     */
    private val leftListener: AgreeDialogClickListener?
    private val rightListener: AgreeDialogClickListener?
    lateinit var rootView: View
    private var canceledOnTouchOutside: Boolean = false
    private var context: Context

    private constructor(context: Context, builder: AgreeDialogBuilder) : super(context) {
        this.context = context
        this.context = builder.context
        this.leftListener = builder.leftClickListener
        this.rightListener = builder.rightClickListener
        this.canceledOnTouchOutside = builder.cancelOnTouchOutside
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The layout is inflated with a null parent, so its root layout parameters are not
        // applied; the window width is set in onStart instead.
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_agree, null)
        setContentView(this.rootView)

        val content = StringDecoder.decrypt("") +
                getContext().getString(com.qq.e.R.string.app_name)

        this.rootView.findViewById<TextView>(R.id.tvContent).text = content
        // The builder's value defaults to false, so a tap outside does not close the dialog unless
        // the builder turned it on.
        this.setCanceledOnTouchOutside(canceledOnTouchOutside)
        bindButtons()
    }

    private fun bindButtons() {
        this.findViewById<TextView>(R.id.tvLeft).setOnClickListener { v ->
            onLeftClick(this, v)
        }
        this.findViewById<TextView>(R.id.tvRight).setOnClickListener { v ->
            onRightClick(
                this,
                v
            )
        }
    }

    private fun onRightClick(dialog: AgreeDialog, v: View) {
        // The listener runs before dismiss, while the dialog is still showing.
        dialog.rightListener?.onClick()
        AnalyticsHelper.track2(StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt("")
            )
        )
        dialog.dismiss()
    }

    private fun onLeftClick(dialog: AgreeDialog, v: View) {
        dialog.leftListener?.onClick()
        AnalyticsHelper.track2(StringDecoder.decrypt(""),
            AnalyticsHelper.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt("")
            )
        )
        dialog.dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Without a window, all of the styling below is skipped.
        val dialogWindow = this.getWindow() ?: return
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setBackgroundDrawableResource(dev.utils.R.color.transparent)
        dialogWindow.setWindowAnimations(R.style.common_dialog_anim)
        val m = dialogWindow.windowManager
        if (m == null) return
        val lp = window!!.attributes
        val windowManager = this.window!!.windowManager
        val d = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(d)

        // Only the width is fixed: 316 dp in pixels for the current density, for example 948 px at
        // density 3.0. The height stays as the layout attributes give it.
        lp.width =
            ConvertUtils.dp2px(316f)
        this.window!!.attributes = lp
    }

    /**
     * Each setter returns the builder, so calls can be chained, and every build() creates a new
     * dialog from the current values.
     */
    class AgreeDialogBuilder(val context: Context) {
        var leftClickListener: AgreeDialogClickListener? = null
        var rightClickListener: AgreeDialogClickListener? = null

        var cancelOnTouchOutside = false
        fun setLeftListener(listener: AgreeDialogClickListener?): AgreeDialogBuilder {
            this.leftClickListener = listener
            return this
        }

        fun setRightListener(listener: AgreeDialogClickListener?): AgreeDialogBuilder {
            this.rightClickListener = listener
            return this
        }

        fun build(): AgreeDialog {
            return AgreeDialog(context, this)
        }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): AgreeDialogBuilder {
            this.cancelOnTouchOutside = canceledOnTouchOutside
            return this
        }
    }

    interface AgreeDialogClickListener {
        fun onClick()
    }

}
