/*
 * Reads and writes page tags. A tag comes from a BaseActivity or is passed as an integer id in an
 * Intent extra, and is turned back into a PageTag by a linear search. Any unknown activity,
 * negative id or unmatched id gives PageTag.UNKNOWN.
 */
package unnamed

import android.app.Activity
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * Description: 获取标签
 */
object PageTagUtils {
    /**
     * 当前页面的标签
     */
    fun getPageTag(activity: Activity?): PageTag {
        // Any other activity type, and null, falls through to UNKNOWN.
        if (activity is BaseActivity) {
            return activity.getPageTag()
        }
        return PageTag.UNKNOWN
    }

    /**
     * 添加页面标签
     */
    fun putPageTag(intent: Intent, tag: PageTag) {
        // Stores only the numeric id; getPageTagById turns it back into the enum.
        intent.putExtra(StringDecoder.decode(""), tag.id)
    }

    /**
     * 获取页面标签
     */
    fun getPageTagById(id: Int): PageTag {
        // Negative ids return at once without scanning the values.
        if (id < 0) {
            return PageTag.UNKNOWN
        }
        // Returns the first value whose id matches; for example, id 7 with no match gives UNKNOWN.
        PageTag.values().forEach {
            if (it.id == id) {
                return it
            }
        }
        return PageTag.UNKNOWN
    }
}
