/*
 * Pairs an app widget id with a second id, comparing, hashing and printing both fields by hand.
 */
package unnamed

data class WidgetIds(val appWidgetId: Int, val myAppWidgetPoId: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetIds) return false
        val other = other
        if (appWidgetId != other.appWidgetId) return false
        return myAppWidgetPoId == other.myAppWidgetPoId
    }

    override fun hashCode(): Int {
        // Equal pairs hash alike: (2, 5) gives 2*31+5 = 67.
        return appWidgetId * 31 + myAppWidgetPoId
    }

    override fun toString(): String {
        return StringDecoder.decrypt("")+appWidgetId+ StringDecoder.decrypt("")+myAppWidgetPoId+")"
    }
}
