/*
 * Serializable holder for a list of 3D wallpaper items and the index to start from.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.Serializable

/** 3D 壁纸预览页的数据：列表与起始位置 */
class GravityBeanList : Serializable {
    var position: Int = 0
    var listData: ArrayList<GravityBean> = ArrayList()
}
