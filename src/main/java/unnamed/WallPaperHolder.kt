/*
 * Holds a list of wallpapers together with an index into that list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList

class WallPaperHolder {
    /**
     * wallpaper
     */
    var wallPapers: ArrayList<WallPaperBean> = arrayListOf()

    /**
     * wallpaperIndex
     */
    var index = 0

}
