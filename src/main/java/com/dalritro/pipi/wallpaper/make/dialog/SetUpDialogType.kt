package com.dalritro.pipi.wallpaper.make.dialog

/** Outcome shown by MakeWallpaperSetUpDialog. */
enum class SetUpDialogType { success, failure }
