package com.dalritro.pipi.wallpaper.base

/** The app's look for natural (organic) users and for the others. */
enum class AppStyle { NATURAL_MODE, NO_NATURAL_MODE }
