/*
 * A text view whose click always opens one fixed Uri through an Intent, with an action string and
 * Uri decoded at call time. It also keeps a per-instance cache mapping view ids to views, filled
 * lazily by findCachedViewById and emptied by clearFindViewByIdCache.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import unnamed.StringDecoder

/**
 * 案件编号View，点击后通过 Intent 打开指定 Uri
 */

class CaseNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Calling the override here during construction installs the Uri-opening click handler before
     * any outside code can set a listener.
     */
    init {
        setOnClickListener(null)
    }

    private fun openUri(){
        val uri = Uri.parse(StringDecoder.decrypt(""))
        val intent = Intent(StringDecoder.decrypt(""), uri)
        context.startActivity(intent)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // 忽略传入的监听，点击时统一打开 Uri
        super.setOnClickListener {
            openUri()
        }
    }

    @JvmField
    val findViewCache: MutableMap<Int, View> = linkedMapOf()

    fun clearFindViewByIdCache() {
        findViewCache.clear()
    }

    /**
     * Returns the cached view first; otherwise it searches from this view, caches any hit, and
     * returns null on a miss without caching, so a miss is searched again on the next call.
     */
    fun findCachedViewById(idRes:Int): View? {
        val view: View? = findViewCache[idRes]
        return view ?: let {
            val findViewById = findViewById<View>(idRes) ?: return null
            findViewCache[idRes] = findViewById;findViewById
        }
    }

}
