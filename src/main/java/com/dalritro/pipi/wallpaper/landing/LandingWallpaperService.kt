package com.dalritro.pipi.wallpaper.landing

import com.dalritro.pipi.wallpaper.landing.core.view.LandingService

/** The landing (parallax) live wallpaper service, as the pickers and checks name it. */
typealias LandingWallpaperService = LandingService
