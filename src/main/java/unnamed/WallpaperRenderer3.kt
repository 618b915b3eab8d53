package unnamed

import android.content.Context

import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

/** Renderer of the magic live wallpaper (MagicService): WallpaperRenderer2 on the pictures set (ShowType.setUp). */
class WallpaperRenderer3(context: Context) : WallpaperRenderer2(context, ShowType.setUp)
