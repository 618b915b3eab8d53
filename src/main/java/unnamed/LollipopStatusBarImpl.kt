package unnamed

/** The status-bar helper for Android 5+ ([StatusBarUtils3]) under the name StatusBarUtils uses. */
typealias LollipopStatusBarImpl = StatusBarUtils3
