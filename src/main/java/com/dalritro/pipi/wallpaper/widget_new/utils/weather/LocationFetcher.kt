/*
 * Reports the phone's position once, through a callback, and requests no fresh fix. Among the
 * enabled providers it takes the cached location with the latest time. It reverse-geocodes that
 * fix to at most one address and wraps both in a LocationBean. No cached fix, or a
 * SecurityException for missing permission, becomes a failed Result. All of this runs
 * synchronously on the caller's thread.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Locale

/**
 * The phone's position for the weather widgets: the newest last-known fix of the enabled providers, named with
 * the geocoder's province, city and district (blank when the geocoder can't tell).
 */
class LocationFetcher(private val context: Context) {

    @SuppressLint("MissingPermission")
    fun requestLocation(callback: (Result<LocationBean>) -> Unit) {
        try {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Providers without a cached fix are dropped; if network has time 100 and gps has time
            // 200, the gps fix wins.
            val location = manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
            if (location == null) {
                callback(Result.failure(IllegalStateException("no location")))
                return
            }
            // A geocoder error does not fail the request: the address becomes null and every name
            // falls back to an empty string.
            val address = try {
                @Suppress("DEPRECATION")
                Geocoder(context, Locale.CHINA).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            } catch (e: Exception) {
                null
            }
            // City uses locality, then subAdminArea when locality is missing, then an empty
            // string.
            callback(
                Result.success(
                    LocationBean(
                        latitude = location.latitude,
                        longitude = location.longitude,
                        country = address?.countryName ?: "",
                        province = address?.adminArea ?: "",
                        city = address?.locality ?: address?.subAdminArea ?: "",
                        district = address?.subLocality ?: "",
                    )
                )
            )
        } catch (e: SecurityException) {
            callback(Result.failure(e))
        }
    }
}
