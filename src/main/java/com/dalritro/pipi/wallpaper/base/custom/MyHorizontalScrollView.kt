/*
 * Keeps horizontal drags inside this scroll view: each touch event it dispatches first asks its
 * direct parent not to intercept, so an enclosing scrolling container cannot take the gesture.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * <pre>
 * Description: 自定义水平滚动视图，处理触摸事件以避免与父视图滚动冲突。
 * </pre>
 */
class MyHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 请求当前视图的父视图不要拦截触摸事件
        parent.requestDisallowInterceptTouchEvent(true)
        // 调用父类的方法继续分发触摸事件
        return super.dispatchTouchEvent(ev)
    }
}
