package com.cymelix.nature

/*
 * The "renewal" skin's four tabs are the nature pages: wallpapers, widgets, themes and mine.
 */
typealias RenewalWallpaperFragment = com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
typealias RenewalWidgetFragment = com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
typealias RenewalThemeFragment = com.dalritro.pipi.wallpaper.nature.NatureThemeFragment
typealias RenewalMineFragment = com.dalritro.pipi.wallpaper.nature.NatureMineFragment
