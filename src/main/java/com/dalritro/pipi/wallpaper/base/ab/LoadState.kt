package com.dalritro.pipi.wallpaper.base.ab

/** Load state of a remote AB config: not asked yet, being asked, answered. */
enum class LoadState {
    DEFAULT,
    LOADING,
    LOADED
}
