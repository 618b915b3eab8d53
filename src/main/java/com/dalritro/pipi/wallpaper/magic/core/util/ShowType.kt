package com.dalritro.pipi.wallpaper.magic.core.util

/** Which resources a magic/landing renderer uses: those being previewed, or those set as the wallpaper. */
enum class ShowType { preview, setUp }
