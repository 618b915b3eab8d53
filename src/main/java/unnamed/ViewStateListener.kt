/*
 * Only onStateChanged is required; by default, onRetry delegates to onLoading, which does nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

/**
 * 视图状态回调
 */
interface ViewStateListener {
    /**
     * 加载时
     */
    fun onLoading() {}

    /**
     * 重试
     */
    fun onRetry() {
        onLoading()
    }

    /**
     * 状态改变
     */
    fun onStateChanged(state: ViewState)
}
