package com.dalritro.pipi.wallpaper.base.net.okhttp.download

/** A download's progress: state (0 idle/paused, 1 started, 2 connected, 3 running, 4 error, 5 done) and bytes. */
class Progress {
    var state: Int = 0
    var downloaded: Long = 0L
    var total: Long = 0L
}
