/*
 * getMediaViewLayout returns the first child, or the layout itself when it has no children, so
 * callers always get a non-null view to measure.
 */
package com.talratra.guang.pack.view.media;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 包着广告媒体（视频）视图的布局；横幅按其中媒体视图的尺寸调整比例。
 */
public class MediaViewLayout extends FrameLayout {

    public MediaViewLayout(Context context) {
        super(context);
    }

    /** 其中的媒体视图（没有子视图时是布局自身） */
    public View getMediaViewLayout() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }
}
