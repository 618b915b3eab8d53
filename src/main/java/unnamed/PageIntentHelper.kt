/*
 * Builds an intent that opens a screen chosen by a PageTag id, and marks the intent so the target
 * screen can tell how it was launched. createIntent picks the activity, adds
 * FLAG_ACTIVITY_NEW_TASK and writes a boolean extra set to true. readFlagExtra reads that extra
 * back using the same decode call for its key.
 */
package unnamed

import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.search.SearchActivity

object PageIntentHelper {
    fun createIntent(context: Context, pageId: Int): Intent {
        // Ids are checked in order. An id that matches no tag falls back to MainActivity, which is
        // also what MAIN opens.
        val intent = if (pageId == PageTag.SEARCH.id) {
            Intent(context, SearchActivity::class.java)
        } else if(pageId == PageTag.SET_RECORD.id){
            Intent(context, HasSetHistoryActivity::class.java)
        } else if(pageId == PageTag.COLLECT.id){
            Intent(context, WallPaperListActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            }
        } else if(pageId == PageTag.SUBJECT.id){
            Intent(context, HotSubjectWallpaperListAct::class.java)
        } else if(pageId == PageTag.DAY_RECOMMEND.id){
            Intent(context, DayRecommendActivity::class.java)
        } else if(pageId == PageTag.MAIN.id){
            Intent(context, MainActivity::class.java)
        } else if(pageId == PageTag.DESKTOP_ISLAND.id){
            Intent(context, DesktopIslandMainActivity::class.java)
        } else {
            Intent(context, MainActivity::class.java)
        }
        // This flag lets the intent be started from a context that is not an Activity, such as an
        // application or a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(StringDecoder.decode(""),true)
        return intent
    }

    fun readFlagExtra(intent: Intent): Boolean {
        // Defaults to false, so an intent that createIntent did not build reads as unmarked.
        return intent.getBooleanExtra(StringDecoder.decode(""),false)
    }
}
