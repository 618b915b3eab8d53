package unnamed

/** BRVAH's LoadMoreModule (an adapter with a load-more footer) under its obfuscated name. */
typealias w5 = com.chad.library.adapter.base.module.LoadMoreModule
