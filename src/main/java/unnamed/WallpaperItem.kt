package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * Pairs a list view holder with the wallpaper bean it shows, with equality and copy generated over
 * both.
 */
data class
WallpaperItem(
    var holder: BaseViewHolder,
    var wallpaper: WallPaperBean
)
