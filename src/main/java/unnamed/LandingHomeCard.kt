/*
 * Drives a home card that shows a horizontal list of landing items and opens the full or preview
 * screens when they are tapped. start() binds the click handlers and then asks HomePresenter for
 * the default list, with this card set as the presenter's view. setLandingList and showNoNetLayout
 * are the LandingItemView entry points for a loaded list or an error code. beanList is shared
 * state: it keeps the loaded list and the selected position, and it is handed to the preview
 * screen.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.interact.LandingHeadAdapter
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

class LandingHomeCard(val context: Context,val view: View) : LandingItemView {

    private val presenter = HomePresenter()
    private val headAdapter = LandingHeadAdapter()
    private val beanList = LandingBeanList()

    private fun onMoreClick(self: LandingHomeCard, it: View) {
        // Until setLandingList has stored a list, a tap does nothing: no tracking and no
        // navigation.
        if (self.beanList.listData == null) return
        AnalyticsHelper.track2(
            eventId = StringVendor.apply(""),
            params = AnalyticsHelper.buildParams(
                page_name = StringVendor.apply(""),
                content_type = StringVendor.apply(""),
                item_category = StringVendor.apply(""),
                item_name = StringVendor.apply("")
            )
        )
        // Resets the shared selection to the first item before the full landing screen opens.
        self.beanList.position = 0
        val intent = Intent(self.context, LandingActivity::class.java)
        self.context.startActivity(intent)
    }

    private fun loadData() {
        // The view is assigned before every load, including the retry from the no-network layout,
        // so the presenter always has this card as its target.
        presenter.view = this
        presenter.loadLandingDefault()
    }

    private fun onItemClick(
        self: LandingHomeCard,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The cast assumes the adapter holds only LandingBean items, and the position indexes
        // adapter.data directly.
        val item: LandingBean = adapter.data[position] as LandingBean
        // 统计点击事件
        AnalyticsHelper.track2(
            eventId = StringVendor.apply(""),
            params = AnalyticsHelper.buildParams(
                page_name = StringVendor.apply(""),
                content_type = StringVendor.apply(""),
                item_category = StringVendor.apply(""),
                item_name = StringVendor.apply(""),
                item_id = "${item.id}".toString()
            )
        )
        // Records the tapped index in the same object that carries the list, so the preview gets
        // both the items and the selection.
        self.beanList.position = position
        LandingPreviewActivity.start(self.context, self.beanList)
    }

    private fun onNoNetClick(self: LandingHomeCard, it: View) {
        // Hides the error layout before retrying; showNoNetLayout is what makes it visible again.
        self.view.findViewById<View>(R.id.noNetLayout).visibility = View.GONE
        self.loadData()
    }

    private fun bindListeners() {
        val self = this
        view.findViewById<TextView>(R.id.moreLandingHome)
            .setOnClickListener { view -> onMoreClick(self, view) }
        view.findViewById<View>(R.id.noNetLayout)
            .setOnClickListener { view -> onNoNetClick(self, view) }
        headAdapter.setOnItemClickListener{ adapter, view, position ->
            onItemClick(self, adapter, view, position)
        }
    }

    /**
     * Listeners are bound before loading so the item handler is already in place when the list
     * arrives.
     */
    fun start() {
        bindListeners()
        loadData()
    }

    override fun setLandingList(it: ArrayList<LandingBean>) {
        // The layout manager and adapter are reassigned on every delivery, so a reload replaces
        // the list in place.
        view.findViewById<RecyclerView>(R.id.magicLandingRecyclerView).layoutManager =
            LinearLayoutManager(context,  LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.magicLandingRecyclerView).adapter = headAdapter
        headAdapter.setList(it)
        // Storing listData after the adapter is filled is what enables the "more" button.
        beanList.listData = it
    }

    /**
     * errorCode is ignored, so every failure shows the same layout.
     */
    override fun showNoNetLayout(errorCode: Int) {
        view.findViewById<View>(R.id.noNetLayout).visibility = View.VISIBLE
    }

}
