/*
 * Builds a Dialog anchored to the bottom that stacks an optional custom layout, a DatePicker and a
 * 24-hour TimePicker in a vertical LinearLayout, and shows or hides each picker by the type flags.
 * The setters only record settings, and build reads them once, so changes made after build do not
 * reach a dialog already built. The returned TimePickerDialog keeps the root and both pickers. The
 * caller's custom views, found through its findViewById, can then call returnData, which reads the
 * pickers back into a Date for the listener.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TimePicker
import java.util.Calendar
import java.util.Date

/**
 * A date/time picker dialog built like Android-PickerView's TimePickerBuilder: a custom layout (whose
 * views the caller wires), the fields to show ([setType]: year, month, day, hour, minute, second), the
 * start date. [TimePickerDialog.returnData] hands the picked date to the listener.
 */
class TimePickerDialogBuilder(
    private val context: Context,
    private val listener: (Date, View?) -> Unit
) {
    private var layoutRes = 0
    private var customizer: (View) -> Unit = {}
    /**
     * Flags by index: year, month, day, hour, minute, second. The default shows the date only, and
     * build never reads index 5.
     */
    private var type = booleanArrayOf(true, true, true, false, false, false)
    private var date: Calendar = Calendar.getInstance()
    private var cyclic = false
    private var titleShow = true
    private var outSideCancelable = true
    private var cancelable = true

    /**
     * The customizer runs inside build, on the inflated view, before the TimePickerDialog exists.
     */
    fun setLayoutRes(res: Int, customizer: (View) -> Unit) = apply {
        layoutRes = res
        this.customizer = customizer
    }

    fun setType(type: BooleanArray) = apply { this.type = type }

    fun setDate(date: Calendar) = apply { this.date = date }

    fun setCyclic(cyclic: Boolean) = apply { this.cyclic = cyclic }

    fun setTitleShow(show: Boolean) = apply { titleShow = show }

    fun setOutSideCancelable(cancelable: Boolean) = apply { outSideCancelable = cancelable }

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun build(): TimePickerDialog {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Zero means no custom layout. The view is inflated against root for its layout params but
        // attached by the addView below.
        val custom = if (layoutRes != 0) LayoutInflater.from(context).inflate(layoutRes, root, false) else null
        custom?.let { root.addView(it); customizer(it) }
        val datePicker = DatePicker(context).apply {
            init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null)
            // If any of year, month or day is set, the date picker shows. Indexes missing from a
            // short array count as set here but as unset for the time fields. For example, flags
            // that set only index 3 hide the date picker and show the time picker.
            visibility = if (type.getOrElse(0) { true } || type.getOrElse(1) { true } || type.getOrElse(2) { true }) View.VISIBLE else View.GONE
        }
        val timePicker = TimePicker(context).apply {
            setIs24HourView(true)
            hour = date.get(Calendar.HOUR_OF_DAY)
            minute = date.get(Calendar.MINUTE)
            // Only the hour and minute flags decide this, since there is no seconds picker.
            visibility = if (type.getOrElse(3) { false } || type.getOrElse(4) { false }) View.VISIBLE else View.GONE
        }
        root.addView(datePicker, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(timePicker, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val dialog = Dialog(context).apply {
            setContentView(FrameLayout(context).apply { addView(root) })
            setCancelable(cancelable)
            setCanceledOnTouchOutside(outSideCancelable)
            window?.setGravity(Gravity.BOTTOM)
        }
        return TimePickerDialog(dialog, root, datePicker, timePicker, listener)
    }

    /** The built picker: [dialog] shows it, [returnData] reports the picked date. */
    class TimePickerDialog(
        val dialog: Dialog,
        private val root: View,
        private val datePicker: DatePicker,
        private val timePicker: TimePicker,
        private val listener: (Date, View?) -> Unit
    ) {
        fun findViewById(id: Int): View = root.findViewById(id)

        fun returnData() {
            val c = Calendar.getInstance()
            // The date is always read, even from a hidden date picker, which then still holds the
            // start date. A hidden time picker gives 00:00, and seconds and milliseconds are
            // always zero.
            c.set(datePicker.year, datePicker.month, datePicker.dayOfMonth,
                if (timePicker.visibility == View.VISIBLE) timePicker.hour else 0,
                if (timePicker.visibility == View.VISIBLE) timePicker.minute else 0, 0)
            c.set(Calendar.MILLISECOND, 0)
            // The listener always gets the root view, never the null its type allows.
            listener(c.time, root)
        }

        fun show() = dialog.show()

        fun dismiss() = dialog.dismiss()
    }
}
