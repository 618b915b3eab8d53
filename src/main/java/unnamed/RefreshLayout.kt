package unnamed

/** SmartRefreshLayout's RefreshLayout (v2 api) under the app's name */
typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
