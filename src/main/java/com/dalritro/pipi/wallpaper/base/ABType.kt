package com.dalritro.pipi.wallpaper.base

/** The A/B experiments the app asks the server about (AbTestManager): [code] is the experiment's id. */
enum class ABType(val code: Int) {
    /** whether the user must tick the auto-renewal agreement before a signed (subscription) purchase */
    CHECK_IS_AGREE_PROXY(1)
}
