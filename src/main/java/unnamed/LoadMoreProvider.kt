package unnamed

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * BRVAH's BaseLoadMoreView (the load-more footer) under the app's member names: the footer's view comes from
 * [createFooterView] or [createLayoutView], the "complete" state's view from [getLoadCompleteView].
 */
abstract class LoadMoreProvider : BaseLoadMoreView() {

    open fun createFooterView(parent: ViewGroup): View = createLayoutView(parent)

    open fun createLayoutView(parent: ViewGroup): View = SimpleLoadMoreView().getRootView(parent)

    abstract fun getLoadCompleteView(holder: BaseViewHolder): View

    override fun getRootView(parent: ViewGroup): View = createFooterView(parent)

    override fun getLoadComplete(holder: BaseViewHolder): View = getLoadCompleteView(holder)
}
