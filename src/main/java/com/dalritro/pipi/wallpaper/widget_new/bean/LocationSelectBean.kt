/*
 * Holds one location from a selection list as text fields and converts it into a LocationBean for
 * the caller-supplied source.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class LocationSelectBean(
    val code: String = "",
    val nameCn: String = "",
    val districtCn: String = "",
    val provCn: String = "",
    val lng: String = "",
    val lat: String = "",
    val searchCn: String = "",
) {
    /**
     * Coordinates that fail to parse become 0.0, and each name shifts one level: districtCn
     * becomes city and nameCn becomes district.
     */
    fun toLocationBean(source: Int) = LocationBean(
        latitude = lat?.toDoubleOrNull() ?: 0.0,
        longitude = lng?.toDoubleOrNull() ?: 0.0,
        province = provCn,
        city = districtCn,
        district = nameCn,
        source = source,
    )
}
