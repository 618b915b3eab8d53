/*
 * Shows a long toast near the top of the screen with a custom layout inflated once. Text can be
 * put into one TextView of that layout before showing, and the toast is posted through the current
 * top activity's UI thread.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ActivityUtils

class ToastHelper(private val context: Context, layoutId: Int) {
    /**
     * Inflated once in the constructor; every toast reuses this same view instance.
     */
    private var view: View? = LayoutInflater.from(context).inflate(layoutId, null)


    fun setTextAndShow(message: String, textId: Int) {
        view?.apply {
            // If the id is not found, the text is left as it was, but the toast is still shown.
            findViewById<TextView>(textId)?.text = message
        }
        this.show()
    }

    fun show() {
        // Posting to the top activity's UI thread lets callers use this from any thread.
        ActivityUtils.getTopActivity().runOnUiThread {
            Toast(context).apply {
                // Placed at the top with a 200 pixel downward offset.
                setGravity(Gravity.TOP, 0, 200)
                duration = Toast.LENGTH_LONG
                // The outer class's view is named explicitly, because view inside apply refers to
                // the Toast's own property.
                view = this@ToastHelper.view
                show()
            }
        }
    }
}
