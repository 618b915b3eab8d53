/*
 * Immutable wrapper around a nullable LocationBean, compared by value as a data class.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean

data class LocationState(val location: LocationBean?)
