package unnamed

/** BRVAH's LoadMoreModule (an adapter with a load-more footer) under another of the app's names */
typealias LoadMoreSupport = com.chad.library.adapter.base.module.LoadMoreModule
