/*
 * Supplies the views for each state of a list's load-more footer, all taken from one inflated
 * custom layout. Each getter looks up its state's child by id in the holder. The end view can
 * optionally have its text replaced.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class LoadMoreAdapter(
    var context: Context,
    private val loadEndStr: String = ""
) : LoadMoreProvider()
{
    /**
     * The other getters look up their ids inside the view inflated here.
     */
    override fun createLayoutView(parent: ViewGroup): View =
        ViewInflater.inflate(parent, R.layout.layout_custom_load_more)

    override fun getLoadFailView(helper: BaseViewHolder): View =
        helper.getView(R.id.load_more_load_fail_view)

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val endView = holder.getView<FrameLayout>(R.id.load_more_load_end_view)

        // With the default empty loadEndStr, the layout's own end text is left unchanged.
        if (loadEndStr.isNotEmpty()) {//修改底部文字显示
            val textView = endView.findViewById<TextView>(R.id.tvLoadMoreEnd)
            textView.text = loadEndStr
        }
        return endView
    }

    override fun getLoadCompleteView(helper: BaseViewHolder): View =
        helper.getView(R.id.load_more_load_complete_view)

    override fun getLoadingView(helper: BaseViewHolder): View =
        helper.getView(R.id.load_more_loading_view)


}
