/*
 * Serializable element group with a total count, code, name, image URL and an element list that
 * starts empty.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LandingElementGroupBean : Serializable{
    var elementTotal:Int = 0
    var groupCode : String? = null
    var groupName: String? = null
    var imgUrl: String? = null
    var elements = arrayListOf<LandingElementBean>()
}
