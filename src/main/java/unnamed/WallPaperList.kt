/*
 * Wraps a mutable wallpaper list, and toString prints a decoded prefix, the list, then ")".
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperList(var wallPapers: ArrayList<WallPaperBean>) {
   override fun toString(): String {
      return StringDecoder.decrypt("")+wallPapers+ ")"
   }
}
