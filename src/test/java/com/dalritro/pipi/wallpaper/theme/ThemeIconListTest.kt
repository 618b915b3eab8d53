/*
 * Puts a four-column icon grid in a set-up activity, binds one entry whose package is not
 * installed, binds that row again through notifyItemChanged, and checks that the dimming lands on
 * the row's view and not on the window. The list is laid out after each change so the bound row is
 * the list's first child when its alpha is read.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import localserver.layOutScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** In a theme's icon list, an icon whose app isn't installed here is dimmed and can't be picked: its own row only. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeIconListTest {

    @Test
    fun anIconWhoseAppIsMissingDimsOnlyItsOwnRowWhenTheRowIsBoundAgain() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val adapter = IconListAdapter()
        val list = RecyclerView(activity).apply {
            layoutManager = GridLayoutManager(activity, 4)
            // With no item animator, the change rebinds the row in place, so the alpha read at the
            // end is the bound value and not a step of a change animation.
            itemAnimator = null
            this.adapter = adapter
        }
        activity.setContentView(list)
        // One entry is enough, and it lands in the first cell of the grid.
        adapter.setList(listOf(AppInfoBean("Clock", "com.example.clock", themeId = 7, url = null)))
        layOutScreen(list)

        // The second bind of the same row must not push the dimming up to a parent view.
        adapter.notifyItemChanged(0)
        layOutScreen(list)

        // The window stays fully opaque while only the row takes the 0.4 alpha.
        assertEquals(1f, activity.window.decorView.alpha)
        assertEquals(0.4f, list.getChildAt(0).alpha)
    }
}
