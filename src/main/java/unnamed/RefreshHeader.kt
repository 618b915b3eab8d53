package unnamed

/** SmartRefreshLayout's RefreshHeader (v2 api) under the app's name */
typealias RefreshHeader = com.scwang.smart.refresh.layout.api.RefreshHeader
