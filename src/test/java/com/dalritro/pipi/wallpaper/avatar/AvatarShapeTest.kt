/*
 * Checks that AvatarListAdapter's radius mode sets the corner radius of every avatar card. A
 * three-column grid RecyclerView in a plain activity gets two avatars, and the first card's
 * CardView radius is compared with a dimension resource. The check runs once in the default mode
 * and once after setRadiusMode(1). Each reading lays the list out again, so the cards redrawn
 * after the switch are the ones measured.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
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

/**
 * The avatar gallery shows its avatars in cards whose corners follow the shape the user picked with the
 * switch (0: slightly rounded squares, 1: circles), and switching redraws the shown avatars.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AvatarShapeTest {

    /**
     * Calls layOutScreen before getChildAt(0) because a RecyclerView has no child views until it
     * has been laid out.
     */
    private fun cornerOfFirstAvatar(list: RecyclerView): Float {
        layOutScreen(list)
        return list.getChildAt(0).findViewById<CardView>(R.id.cdAvatar).radius
    }

    @Test
    fun theCardsFollowTheShapePicked() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = AvatarListAdapter()
        val list = RecyclerView(activity).apply {
            // With three columns both avatars fall on the first row, and child 0 is adapter
            // position 0, the avatar with id 1.
            layoutManager = GridLayoutManager(activity, 3)
            this.adapter = adapter
        }
        activity.setContentView(list)
        adapter.setList(listOf(AvatarBean().apply { id = 1 }, AvatarBean().apply { id = 2 }))

        val res = activity.resources
        // CardView.radius is a Float, so the expected pixel size is converted to one for
        // assertEquals.
        assertEquals(res.getDimensionPixelSize(R.dimen.pipi_dp_12).toFloat(), cornerOfFirstAvatar(list))

        // Switching the mode alone is not measured; the helper's next layout must pick up the new
        // radius.
        adapter.setRadiusMode(1)
        assertEquals(res.getDimensionPixelSize(R.dimen.pipi_dp_178).toFloat(), cornerOfFirstAvatar(list))
    }
}
