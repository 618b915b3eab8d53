package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.Application
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import unnamed.WallPaperHolder

/** A multi-wallpaper set holds at most 10; the 11th is not added, the user goes to the set's screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MulticlassWallpaperSetTest {

    @Test
    fun eleventhWallpaperIsNotAddedToAFullSet() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val full = WallPaperHolder().apply {
            wallPapers = ArrayList((1..10).map { n -> WallPaperBean().apply { id = n } })
            index = 9
        }
        // The key is a hidden string; read it from the helper rather than spell it.
        val key = ReflectionHelpers.getField<String>(MulticlassWallpaperSetHelper, "KEY_MULTI_WALLPAPER")
        SPUtils.getInstance().put(key, GsonUtils.toJson(full))

        MulticlassWallpaperSetHelper.addWallpaper(activity, WallPaperBean().apply { id = 11 })

        assertEquals(10, MulticlassWallpaperSetHelper.getSavedWallpaperSet()!!.wallPapers.size)
        assertEquals(MulticlassWallpaperAct::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
