package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import unnamed.DesktopAudioItem

/**
 * The play button of a hot desktop-audio voice: shows the download progress while the voice downloads, a stop
 * mark while it plays and a play mark otherwise; a tap asks the listener to play the voice.
 */
class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** What the hot-audio list reports to its host: play a voice, or use it in the widget. */
    interface ConfigErrorListener {
        fun onPlay(bean: DesktopAudioBean)

        fun onApply(bean: DesktopAudioBean)
    }

    private var callback: ConfigErrorListener? = null
    private val icon = ImageView(context)
    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        addView(icon, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progress, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setCallback(callback: ConfigErrorListener) {
        this.callback = callback
    }

    fun bind(item: DesktopAudioItem) {
        progress.visibility = if (item.downloading) View.VISIBLE else View.GONE
        progress.progress = item.downloadProgress
        icon.setImageResource(if (item.playing) R.mipmap.ic_desktop_audio_stop else R.mipmap.ic_desktop_audio_play)
        setOnClickListener {
            if (!item.downloading) callback?.onPlay(item.bean)
        }
    }
}
