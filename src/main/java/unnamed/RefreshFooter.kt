package unnamed

/** SmartRefreshLayout's RefreshFooter (v2 api) under the app's name */
typealias RefreshFooter = com.scwang.smart.refresh.layout.api.RefreshFooter
