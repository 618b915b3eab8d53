// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, not served): the v2 layout (served,
// io.github.scwang90 refresh-layout-kernel) under its v1 name; the members the app calls are v2's.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
