package com.dalritro.pipi.wallpaper.launcher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * A screen as the phone shows it (the display that the test's qualifiers give): saves it as a PNG under
 * target/screens/ (rendered by Robolectric's native graphics), checks that the controls it shows have a size and lie
 * on the screen, and touches a control where it is drawn.
 */
object Screens {

    private fun lay(activity: Activity): View {
        val metrics = activity.resources.displayMetrics
        val root = activity.window.decorView
        root.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        return root
    }

    fun save(activity: Activity, name: String): File {
        val root = lay(activity)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        val file = File(dir, "$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Every view with an id that the screen shows has a size and lies whole on the screen (or in a scrolling list). */
    fun assertShown(activity: Activity) {
        val root = lay(activity)
        val screen = Rect(0, 0, root.width, root.height)
        fun check(view: View, scrolled: Boolean) {
            if (view.visibility != View.VISIBLE) return
            if (view.id != View.NO_ID && !scrolled) {
                val name = activity.resources.getResourceEntryName(view.id)
                assertTrue("$name is 0 px", view.width > 0 && view.height > 0)
                assertTrue("$name is off the screen", screen.contains(place(view)))
            }
            if (view is ViewGroup) {
                val scrolls = scrolled || view.canScrollVertically(1) || view.canScrollHorizontally(1)
                for (i in 0 until view.childCount) check(view.getChildAt(i), scrolls)
            }
        }
        check(activity.findViewById(android.R.id.content), false)
    }

    /** Touches the control at its centre, as a finger does; the touch must reach it and not a view drawn over it. */
    fun tap(activity: Activity, id: Int) {
        val root = lay(activity)
        val view = activity.findViewById<View>(id)
        val name = activity.resources.getResourceEntryName(id)
        val place = place(view)
        assertTrue("$name is 0 px or hidden", view.isShown && view.width > 0 && view.height > 0)
        assertTrue("$name is off the screen", Rect(0, 0, root.width, root.height).contains(place))
        assertEquals("a touch on $name reaches", view, clickableAt(root, place.centerX(), place.centerY()))
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, place.exactCenterX(), place.exactCenterY(), 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        ShadowLooper.idleMainLooper()
    }

    private fun place(view: View): Rect {
        val at = IntArray(2)
        view.getLocationInWindow(at)
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /** The clickable view that a touch at (x, y) lands on: the topmost drawn view there, or its clickable parent. */
    private fun clickableAt(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE || !place(view).contains(x, y)) return null
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) clickableAt(view.getChildAt(i), x, y)?.let { return it }
        }
        return if (view.isClickable) view else null
    }
}
