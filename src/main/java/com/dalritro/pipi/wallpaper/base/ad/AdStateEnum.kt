/*
 * Marks where an ad stands: loaded, shown or failed, closed, finished.
 */
package com.dalritro.pipi.wallpaper.base.ad

/**
 * AdPresenter 的广告状态
 */
enum class AdStateEnum {
    INITIAL,
    LOADED,
    LOAD_FAILED,
    SHOWED,
    SHOW_FAILED,
    CLOSE,
    FINISH
}
