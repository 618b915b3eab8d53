/*
 * A mutable video configuration record, kept by @Keep from shrinking.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

@Keep
class VideoConfigBean {
    var id: String = ""
    var configId: String = ""
    var setNumStr: String? = ""
    var title: String? = ""
    var thumbUrl: String? = ""
    var sourceType = ""
}
