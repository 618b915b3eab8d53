package unnamed

import android.content.Context

// The dimension helpers of DimensKt in the receiver form some pages call them in (100.dpToPxFromInt(context)).

@JvmName("dpToPxFromIntOf")
fun Int.dpToPxFromInt(context: Context): Int = dpToPxFromInt(this, context)

@JvmName("pxToDpFloatOf")
fun Int.pxToDpFloat(context: Context): Float = pxToDpFloat(this, context)
