/*
 * Adds a debounced change callback to an edit text. Every edit restarts a 300 ms timer, and only
 * when the timer fires is the current text passed to TextChangeListener. Text set through the
 * String setText overload is held back by a flag, so programmatic updates do not echo back to the
 * listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    interface TextChangeListener {
        fun onTextChanged2(str: String)
    }

    private var listener: TextChangeListener? = null
    private val notifyRunnable = Runnable { notifyTextChanged() }
    /**
     * True only while the String setText overload runs. afterTextChanged fires synchronously
     * inside super.setText, so the flag is still set when it checks.
     */
    private var ignoreTextChange = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null)return
                if (ignoreTextChange) {
                    return
                }
                // debounce: notify only after typing pauses for 300 ms
                removeCallbacks(notifyRunnable)
                // Removing the pending runnable first restarts the wait. Example: edits at 0 ms
                // and 200 ms produce one callback near 500 ms carrying both edits.
                postDelayed(notifyRunnable, 300)
            }
        })
    }

    fun setOnTextChangeListener(l: TextChangeListener) {
        listener = l
    }

    fun setText(text:String) {
        ignoreTextChange = true
        super.setText(text)
        ignoreTextChange = false
    }

    private val cachedViews = mutableMapOf<Int, View>()

    fun clearCachedViews() {
        cachedViews.clear()
    }

    private inline fun <reified T : View> findCachedView(id: Int): T {
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById<T?>(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view as T
    }

    private fun notifyTextChanged() {
        // The text is read when the timer fires rather than when the edit happened, so the
        // listener gets the latest content.
        val str: String? = text?.toString()
        if (str == null) return
        listener?.onTextChanged2(str)
    }
}
