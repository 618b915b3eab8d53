package unnamed

/** SmartRefreshLayout's RefreshLayout (v2 api) under its obfuscated name, as the refresh listeners receive it */
typealias bb1 = com.scwang.smart.refresh.layout.api.RefreshLayout
