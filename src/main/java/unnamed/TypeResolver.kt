package unnamed

import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

/** The wallpaper kind whose set count a set-success scene (by its code) adds to; other scenes count under all. */
object TypeResolver {
    @JvmStatic
    fun fromCode(code: Int): WallpaperEnumType = when (code) {
        SetSuccessScene.DYNAMIC_WALLPAPER.code -> WallpaperEnumType.VideoWallpaper
        SetSuccessScene.DESKTOP_THEME.code -> WallpaperEnumType.ThemeWallpaper
        SetSuccessScene.CHARGE_ANIM.code -> WallpaperEnumType.ChargeWallpaper
        SetSuccessScene.DECORATE_WALLPAPER.code -> WallpaperEnumType.DecorateWallpaper
        else -> WallpaperEnumType.AllWallpaper
    }
}
