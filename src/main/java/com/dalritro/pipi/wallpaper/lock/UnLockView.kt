/*
 * Inflates the unlock layout into a RelativeLayout and, once the posted setup runs, switches the
 * lock widget to UNLOCK mode and wires a click handler on the whole view that only logs. Child
 * views are looked up through an id-keyed cache.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.StringDecoder

class UnLockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private val views = mutableMapOf<Int, View>()

    init {
        // Being clickable lets the view consume touches instead of passing them to views beneath
        // it.
        isClickable = true

        LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, this)

        // Setup is posted so that it runs on the UI thread after construction and inflation
        // finish.
        post {
            onLayoutReady()
            setupLockView()
            setupClickListener()
        }
    }

    private fun onLayoutReady() {
    }

    private fun setupLockView() {
        // The !! throws if the inflated layout lacks this id.
        findViewCached<TextLockerView>(R.id.textLockView)!!.setMode(LockViewMode.UNLOCK)
    }

    // Looks up a child view by id and caches it once found
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T? {
        // When findViewById gives null, the non-local return exits with null before getOrPut
        // stores anything, so a later call looks the id up again. A wrong T fails with
        // ClassCastException at the caller.
        return views.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as T
    }

    private fun setupClickListener() {
        // The listener sits on this whole view, not on a child.
        setOnClickListener { onForgetClick(it) }
    }

    private fun onForgetClick(view: View) {
        Tag.log(StringDecoder.decryptRaw(""))
    }
}
