/*
 * A bottom popup that lists every ExemptDisturbTime in declaration order. Tapping a row passes
 * that value to callback and closes the popup; tvCancel closes it without calling callback.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/**
 * Picks how long the text lock stays quiet after an unlock; hands the chosen period to [callback].
 */
class TextLockExemptDisturbTimeDialog(
    activity: Activity,
    private val callback: (ExemptDisturbTime) -> Unit
) : BaseBottomPopupView(activity) {

    /** A quiet period: its label and its length in milliseconds. */
    enum class ExemptDisturbTime(val enumName: String, val time: Long) {
        /**
         * time is in milliseconds; NONE has 0, meaning no quiet period.
         */
        NONE("0", 0L),
        ONE_MINUTE("1 min", 60_000L),
        /**
         * 5 × 60,000 = 300,000 ms.
         */
        FIVE_MINUTES("5 min", 5 * 60_000L),
        FIFTEEN_MINUTES("15 min", 15 * 60_000L),
        THIRTY_MINUTES("30 min", 30 * 60_000L),
        /**
         * 60 × 60,000 = 3,600,000 ms, which fits a Long.
         */
        ONE_HOUR("60 min", 60 * 60_000L)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_exempt_disturb_time

    override fun onCreate() {
        super.onCreate()
        // The adapter's data is a mutable copy of values(), so each position matches the enum's
        // declaration order.
        val adapter = object : BaseQuickAdapter<ExemptDisturbTime, BaseViewHolder>(
            R.layout.item_text_lock_exempt_disturb_time, ExemptDisturbTime.values().toMutableList()
        ) {
            override fun convert(holder: BaseViewHolder, item: ExemptDisturbTime) {
                holder.getView<TextView>(R.id.tvTime).text = item.enumName
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            callback(adapter.data[position])
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rcvTime).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }
}
