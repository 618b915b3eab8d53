// Stand-in for BackgroundLibrary's BLView (com.noober.background, not served): a plain View (the library's
// bl_* attributes only draw backgrounds).
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BLView extends View {
    public BLView(Context context) {
        super(context);
    }

    public BLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
