package unnamed

/** BRVAH's LoadMoreModule (an adapter that has a load-more footer) under the app's name */
typealias LoadMoreModule = com.chad.library.adapter.base.module.LoadMoreModule
