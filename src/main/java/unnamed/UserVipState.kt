package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

data class UserVipState (var devicesUserInfo: DevicesUserInfo? = null, var vipInfo: String = "") {
    /** the subscribers read the user info under this name */
    val userInfo: DevicesUserInfo?
        get() = devicesUserInfo
}
