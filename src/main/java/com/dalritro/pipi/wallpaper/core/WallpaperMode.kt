package com.dalritro.pipi.wallpaper.core

/** 视频壁纸服务的播放方式：单张，或多张轮换 */
enum class WallpaperMode { SINGLE, MULTICLASS }
