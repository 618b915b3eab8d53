package com.dalritro.pipi.wallpaper.base.message

/** Where a page was opened from (a push message or the app itself). */
enum class OpenScene { COMMON }
