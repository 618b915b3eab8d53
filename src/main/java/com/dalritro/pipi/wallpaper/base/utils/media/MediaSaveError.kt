package com.dalritro.pipi.wallpaper.base.utils.media

/** Why saving a media file failed: permission refused, download failed, writing failed. */
enum class MediaSaveError { PERMISSION_DETAIN, DOWNLOAD_FAILED, SAVE_FAILED }
