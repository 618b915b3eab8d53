package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/**
 * 桌面音频条目，记录下载和播放状态
 */
class DesktopAudioItem(
    val bean: DesktopAudioBean,
    var downloading: Boolean = false,
    var playing: Boolean = false,
    var downloadProgress: Int = 0
)
