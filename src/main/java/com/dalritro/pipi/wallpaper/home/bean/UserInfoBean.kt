/*
 * Carries age and sex descriptions; the list starts empty while both single strings start null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class UserInfoBean {
    var ageDescList: ArrayList<String> = ArrayList()

    var ageDesc: String? = null
    var sexDesc: String? = null
}
