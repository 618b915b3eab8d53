package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** What AudioVoiceLoader reports: the voices (with their local files when downloaded), or a failure. */
interface AudioListener {
    fun onVoicesLoaded(voices: ArrayList<DesktopAudioBean>)

    fun onLoadFailed()
}
