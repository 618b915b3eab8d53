/*
 * Hosts CategoryPopLayout as an activity's content view and idles the main looper. It then fetches
 * the BaseQuickAdapter of the category list by its id and checks that an empty view is set while
 * no categories have been loaded.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The category pop-up builds its list once shown, with the empty view while there are no categories. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoryPopLayoutTest {

    @Test
    fun withNoCategoriesTheListShowsItsEmptyView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pop = CategoryPopLayout(activity)
        activity.setContentView(pop)
        // The list is built once the view is shown, so idling runs that queued work before the
        // adapter is read.
        shadowOf(Looper.getMainLooper()).idle()

        val adapter = pop.findViewById<RecyclerView>(R.id.listHomeCategoryPop).adapter as BaseQuickAdapter<*, *>
        assertTrue(adapter.hasEmptyView())
    }
}
