/*
 * Drives the home-screen card of daily recommended wallpapers. init() wires the header to open the
 * full daily list and item taps to the detail screen. It then registers this card as the callback
 * of a HomePresenter and asks it to load. Results come back through onWallPapersLoaded, which
 * installs a horizontal list and fills the adapter.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.day.interact.DayRecommendHeadAdapter
import java.util.ArrayList

class DayRecommendHomeCard(val context: Context,
                       val view: View) : WallPaperListView {
    private var presenter = HomePresenter()
    private var adapter = DayRecommendHeadAdapter()

    fun init() {
        view.findViewById<TextView>(R.id.dayRecommendHome).setOnClickListener {
            DayRecommendActivity.start(context)
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data as ArrayList<WallPaperBean>
            // The detail screen receives the whole current list plus the tapped position, not just
            // the tapped item.
            DetailPresenter.launch(
                context,
                WallpaperListState(list, position),
                pageTag = PageTag.DAY_RECOMMEND
            )
            WallPaperModuleHelper.reportWallpaper(4, list[position].id)
        }
        presenter.setRecommendCallbackNonNull(this)
        presenter.loadRecommend()
    }

    fun onPageChanged(pos: Int) {}

    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        // The layout manager and adapter are set again on every load, and the new list is then
        // handed to the adapter.
        view.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).adapter = adapter
        adapter.setList(list)
    }

    /** the daily picks of HomePresenter.loadDayRecommendList: their wallpapers, day after day */
    fun showDayRecommendList(bean: DayRecommendListBean) {
        // Days are flattened in order, and a null day list or wallpaper list counts as empty: days
        // holding 3 and 2 wallpapers give 5 items.
        onWallPapersLoaded(ArrayList(bean.list.orEmpty().flatMap { it.wallpaperList.orEmpty() }))
    }
}
