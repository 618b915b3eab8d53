package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/** The bottom sheet where the photo carousel's interval is picked; the pick goes to [onSelected] and closes the sheet. */
@SuppressLint("ViewConstructor")
class PicturePollingIntervalDialog(
    context: Context,
    private val onSelected: (PollingIntervalEnum) -> Unit,
) : BaseBottomPopupView(context) {

    /** The intervals offered, in milliseconds, with the name shown for each. */
    enum class PollingIntervalEnum(val time: Long, val enumName: String) {
        ThreeSecond(3_000L, "3秒"),
        FiveSecond(5_000L, "5秒"),
        TenSecond(10_000L, "10秒"),
        ThirtySecond(30_000L, "30秒"),
        OneMinute(60_000L, "1分钟"),
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.llIntervalList) ?: return
        PollingIntervalEnum.values().forEach { interval ->
            list.addView(TextView(context).apply {
                text = interval.enumName
                textSize = 16f
                setPadding(40, 30, 40, 30)
                setOnClickListener {
                    onSelected(interval)
                    dismiss()
                }
            })
        }
    }
}
