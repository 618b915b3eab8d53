package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule

/**
 * An adapter with a load-more footer (BRVAH LoadMoreModule) whose load-more module is made by
 * [createLoadMoreModule] (the adapter may override it).
 */
interface AdapterExtension : com.chad.library.adapter.base.module.LoadMoreModule {
    fun createLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule =
        BaseLoadMoreModule(baseQuickAdapter)

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule =
        createLoadMoreModule(baseQuickAdapter)
}
