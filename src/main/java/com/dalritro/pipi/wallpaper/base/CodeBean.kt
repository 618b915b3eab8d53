package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep

/** The server's answer for one A/B experiment: the experiment's id and the group (mark) the user is in. */
@Keep
class CodeBean {
    var experimentId: Int = 0
    var markNum: Int = 0
}
