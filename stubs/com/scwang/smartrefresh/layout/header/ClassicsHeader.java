// Stand-in for SmartRefreshLayout v1's ClassicsHeader (com.scwang.smartrefresh.layout.header, not served): the
// served v2 ClassicsHeader (io.github.scwang90 refresh-header-classics) under its v1 name.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {
    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
