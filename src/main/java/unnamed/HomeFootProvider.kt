/*
 * Supplies the footer of a load-more list. createFooterView inflates one footer layout, and each
 * state getter returns a child of it looked up by id through the holder, so every id must exist in
 * that layout. The end-of-list view also gets a feedback row that opens SuggestAct using the
 * stored context.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.SuggestAct

class HomeFootProvider(context: Context) : LoadMoreProvider() {
    var context: Context
    override fun createFooterView(parent: ViewGroup): View {
        return ViewInflater.inflate(parent, R.layout.layout_home_tab_list_foot)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        // Each call sets a new click listener on the feedback row, which replaces the previous
        // one, so repeated calls do not stack handlers.
        val mLoadFootContainer= holder.getView<LinearLayout>(R.id.load_more_load_end_view)
        // Feedback entry in the list footer opens the suggestion page
        mLoadFootContainer.findViewById<LinearLayout>(R.id.rlListFootFeedback).setOnClickListener {
            context.startActivity(Intent(context, SuggestAct::class.java))
        }
        return mLoadFootContainer

    }

    override fun getLoadCompleteView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    init {
        this.context = context
    }
}
