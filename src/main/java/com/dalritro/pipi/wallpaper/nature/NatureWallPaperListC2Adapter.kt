package com.dalritro.pipi.wallpaper.nature

/** The nature skin's two-column wallpaper list is the app's wallpaper list. */
typealias NatureWallPaperListC2Adapter = com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
