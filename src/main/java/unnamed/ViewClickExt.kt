package unnamed

import android.view.View
import com.drake.brv.listener.OnDebounceClickListener

/**
 * 设置防抖点击监听
 * @param interval 防抖间隔，默认 500ms
 */
fun View.setOnDebounceClickListener(interval: Long = 500L, block: View.() -> Unit) =
        setOnClickListener(OnDebounceClickListener(interval, block))
