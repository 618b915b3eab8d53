// Stand-in for BackgroundLibrary's BLTextView (com.noober.background, not served): a plain TextView (the
// library's bl_* attributes only draw backgrounds).
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class BLTextView extends AppCompatTextView {
    public BLTextView(Context context) {
        super(context);
    }

    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
