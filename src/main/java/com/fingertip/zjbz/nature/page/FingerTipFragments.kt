package com.fingertip.zjbz.nature.page

/*
 * The fingertip skin's pages where its own routes are not on the table: the nature wallpaper home and the
 * nature avatar page.
 */
typealias FingerTipWallpaperFragment = com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
typealias FingerTipFTFragment = com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment
