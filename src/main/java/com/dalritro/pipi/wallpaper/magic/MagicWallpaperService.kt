package com.dalritro.pipi.wallpaper.magic

import com.dalritro.pipi.wallpaper.magic.core.view.MagicService

/** The magic live wallpaper service, as the pickers and checks name it. */
typealias MagicWallpaperService = MagicService
