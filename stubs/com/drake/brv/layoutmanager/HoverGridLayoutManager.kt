// Stands in for drake BRV's HoverGridLayoutManager (com.drake:brv, not served): a plain GridLayoutManager here.
package com.drake.brv.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

open class HoverGridLayoutManager(context: Context, spanCount: Int, orientation: Int = VERTICAL, reverseLayout: Boolean = false) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout)
