/*
 * Carries one located place with its coordinates, region names and a source number, and builds a
 * display label from city and district. Equality looks only at latitude and longitude.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 描述：定位信息数据
 *
 */
@Keep
data class LocationBean(
    //纬度
    val latitude: Double,
    //经度
    val longitude: Double,
    //国家
    val country: String = StringDecoder.decode(""),
    //省
    val province: String,
    //城市
    val city: String,
    //区
    val district: String,
    //定位来源
    val source: Int = 0
) {

    /**
     * 综合城市和街道，对展示数据进行处理
     */
    fun cityAndDistrict(): String {
        // Avoids repeating a name: city "A" and district "A" give "A", while "A" and "B" give "A
        // B".
        return if (city == district) {
            city
        } else {
            "$city $district"
        }
    }

    /**
     * 重写eq，经纬度相同即视为相等
     */
    override fun equals(other: Any?): Boolean {
        // Two beans at the same coordinates but with different names count as equal.
        return if (other is LocationBean) {
            other.latitude == this.latitude && other.longitude == this.longitude
        } else false
    }

    companion object LocationBeanFactory {
        /**
         * Builds the fallback location at latitude 0.0 and longitude 104.066541, with source 0 and
         * names taken from StringDecoder.
         */
        fun createDefault(): LocationBean {
            //默认定位
            return LocationBean(
                0.0, 104.066541,
                province = StringDecoder.decode(""),
                city = StringDecoder.decode(""),
                district = StringDecoder.decode("")
            )

        }
    }
}
