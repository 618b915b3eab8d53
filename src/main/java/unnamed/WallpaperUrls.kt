/*
 * Gives the API host for the configured environment and holds the relative path for
 * special-wallpaper queries.
 */
package unnamed

object WallpaperUrls {
    const val specialWallpaperPath = "innovate-wallpaper-service/api/wallpaper/querySpecialWallpaper"

    /**
     * Environments 0 and 2 each get their own host; any other value gets the else host.
     */
    fun getBaseUrl(): String = when (AppConfig.getEnvironment()) {
        0 -> "https://testinn-api.wallpaper.example/"
        2 -> "https://inn.wallpaper.example/"
        else -> "https://inn-api.wallpaper.example/"
    }
}
