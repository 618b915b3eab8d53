package com.dalritro.pipi.wallpaper.make.util.oss

import androidx.annotation.Keep

/** Temporary (STS) credentials for uploading DIY wallpapers to OSS, as the API server hands them out. */
@Keep
data class StsConfigBean(
    var accessKeyId: String? = null,
    var accessKeySecret: String? = null,
    var securityToken: String? = null,
    var endpoint: String? = null
)
