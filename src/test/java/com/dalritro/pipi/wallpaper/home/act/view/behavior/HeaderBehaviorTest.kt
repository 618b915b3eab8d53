/*
 * Builds a HeaderBehavior with its no-argument constructor and a close offset of -300. It sends
 * one touch pre-scroll of 100 px with a bare CoordinatorLayout as parent and the header as both
 * child and target, then reads the header's translation and the consumed array.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.app.Application
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The topic header's behavior, made in code (no context, no attributes), moves the header up with the list's scroll. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeaderBehaviorTest {

    @Test
    fun aBehaviorMadeInCodeMovesTheHeaderWithTheScroll() {
        val behavior = HeaderBehavior().apply { setCloseOffset(-300) }
        val parent = CoordinatorLayout(RuntimeEnvironment.getApplication())
        val header = View(parent.context)
        val consumed = IntArray(2)

        // A 100 px scroll stays within the -300 offset, so all of it is taken: translationY
        // becomes -100 and consumed[1] holds 100.
        behavior.onNestedPreScroll(parent, header, header, 0, 100, consumed, ViewCompat.TYPE_TOUCH)

        assertEquals(-100f, header.translationY, 0f)
        assertEquals(100, consumed[1])
    }
}
