/*
 * Holds a count of activity users and a list of their UserInfo.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class GiftUserInfo {
    var activityUserCount: Int = 0

    var activityUserList: ArrayList<UserInfo> = arrayListOf()
}
