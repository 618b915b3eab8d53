/*
 * Holds a nullable tab list plus two Boolean flags that default to true.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import java.util.ArrayList

import unnamed.StringDecoder

@Keep
class MainTabBean {
    //tab列表
    var tabList: ArrayList<MainTab>? = null

    //自然用户状态
    var naturalStatus = true

    //    控制app样式
    var controlAppStyle = true

    /**
     * tabList prints through ArrayList.toString, or "null" when unset.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + tabList + ")"
    }
}
