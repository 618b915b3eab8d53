/*
 * Pairs a wallpaper with its position; both fields are mutable.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperSelection(var position: Int, var wallPaper: WallPaperBean)
