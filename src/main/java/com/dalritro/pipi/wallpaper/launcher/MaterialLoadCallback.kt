package com.dalritro.pipi.wallpaper.launcher

import unnamed.NewbieWallpaperManager

/** The newbie material is loaded (or not needed): the chain goes on with the video-ringtone config. */
class MaterialLoadCallback(private val presenter: LauncherPresenter) : NewbieWallpaperManager.FinishCallback {
    override fun onFinish() {
        presenter.postMessage(LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO)
    }
}
