package unnamed

/** BRVAH's BaseLoadMoreModule (the adapter's load-more state and footer) under the app's name */
typealias LoadMoreController = com.chad.library.adapter.base.module.BaseLoadMoreModule
