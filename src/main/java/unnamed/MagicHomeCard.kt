/*
 * Drives a home-screen card that shows magic items in a horizontal list and opens magic screens
 * when they are tapped. start must be called first: it wires the "more" button and the item
 * clicks, then registers this card with HomePresenter and requests page 1. When the presenter
 * answers through showMagics, the RecyclerView gets its layout manager and the shared adapter, and
 * the items are filled in. Each tap logs an AnalyticsHelper event before starting an activity from
 * the card's context.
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
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.magic.interact.MagicHeadAdapter

class MagicHomeCard(private val context: Context, private val view: View) : MagicHomeContract {

    private val presenter = HomePresenter()
    /**
     * One adapter instance lives for the card's lifetime, so the item click listener set in
     * bindClickListeners stays attached across every showMagics call.
     */
    private val adapter = MagicHeadAdapter()

    /**
     * Logs the tap event, then starts MagicActivity with no extras.
     */
    private fun openMagicList(card: MagicHomeCard, view: View) {
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt("")
        ))
        val intent = Intent(card.context, MagicActivity::class.java)
        card.context.startActivity(intent)
    }

    private fun requestMagics() {
        // The callback is registered before the load so that the result can reach showMagics.
        presenter.setMagicCallbackNonNull(this)
        presenter.loadHomeWallPapers(1)
    }

    private fun onItemClicked(card: MagicHomeCard, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The cast assumes every adapter entry is a MagicBean; i is the position reported by the
        // adapter's click callback.
        val data = adapter.data[i] as MagicBean
        AnalyticsHelper.track2(StringDecoder.decrypt(""), AnalyticsHelper.buildParams(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            bean_id = data.id.toString()
        ))
        val intent = Intent(card.context, MagicPreviewActicity::class.java)
        // The whole MagicBean is passed to MagicPreviewActicity as an intent extra.
        intent.putExtra(StringDecoder.decrypt(""), data)
        card.context.startActivity(intent)
    }

    private fun bindClickListeners() {
        val card = this
        view.findViewById<TextView>(R.id.moreMagicHome).setOnClickListener { openMagicList(card, it) }
        adapter?.setOnItemClickListener { adapter, view, i -> onItemClicked(card, adapter, view, i) }
    }

    /**
     * Count updates from the presenter are ignored by this card.
     */
    override fun onCountChanged(i: Int) {}

    override fun showMagics(list: ArrayList<MagicBean>) {
        // The layout manager and adapter are set on each delivery, and setList replaces the
        // current items rather than appending to them.
        view.findViewById<RecyclerView>(R.id.magicHomeRecyclerView).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        view.findViewById<RecyclerView>(R.id.magicHomeRecyclerView).setAdapter(adapter)
        adapter.setList(list)
    }

    fun getView(): View {
        return this.view
    }

    fun start() {
        bindClickListeners()
        requestMagics()
    }

    fun getContext(): Context {
        return this.context
    }
}
