package com.dalritro.pipi.wallpaper.landing

import com.dalritro.pipi.wallpaper.landing.core.view.LandingService

/** The landing (parallax) live wallpaper the system binds: the engine of [LandingService]. */
class LandingWallpaperService : LandingService()
