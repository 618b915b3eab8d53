/*
 * Exercises ParticleCanvas on a 1000 x 2000 screen at density 2. addItem turns a screen position
 * into GL coordinates and shiftItem applies a pull. Each clear() advances one step, positionOf
 * reads the screen position back, prepareItem refreshes the GL position, and resetItem returns the
 * item to where it was added.
 */
package com.dalritro.pipi.wallpaper.landing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.ParticleCanvas
import unnamed.PositionedItem

/** Landing parallax: elements fall with the tilt, stay on screen, and start where they were placed. */
class ParallaxPhysicsTest {

    private fun world(): ParticleCanvas = ParticleCanvas().apply {
        setDensity(2f)
        setSize(1000, 2000)
    }

    @Test
    fun elementGetsItsScreenPositionInGlCoordinates() {
        val canvas = world()
        val item = PositionedItem(250f, 500f, 7)
        canvas.addItem(item)
        // The x of 250 in a width of 1000 gives 250/1000*2-1 = -0.5. The y of 500 in a height of
        // 2000 gives 1-500/2000*2 = 0.5, so the GL y axis points up.
        assertEquals(-0.5f, item.posX, 1e-6f)
        assertEquals(0.5f, item.posY, 1e-6f)
    }

    @Test
    fun tiltPullsTheElementThenTheEdgeStopsIt() {
        val canvas = world()
        val item = PositionedItem(500f, 1000f, 1)
        canvas.addItem(item)
        // phone tilted to the left: the renderer hands (-3.5 * ax, 3.5 * ay) with ax = -4
        canvas.shiftItem(14f, 0f, item)
        // One step moves x past 500 and leaves y at 1000, because the pull had no y part.
        canvas.clear()
        val afterOne = canvas.positionOf(item)!!
        assertTrue(afterOne[0] > 500f)
        assertEquals(1000f, afterOne[1], 1e-3f)
        // After 600 more steps the item has run into the right edge. It rests between 990 and 1000
        // px, and its GL x stays at most 1.
        repeat(600) { canvas.clear() }
        val end = canvas.positionOf(item)!!
        assertTrue(end[0] <= 1000f)
        assertTrue(end[0] > 990f)
        canvas.prepareItem(item)
        assertTrue(item.posX <= 1f)
    }

    @Test
    fun resetPutsTheElementBackAtRest() {
        val canvas = world()
        val item = PositionedItem(100f, 100f, 1)
        canvas.addItem(item)
        canvas.shiftItem(0f, 30f, item)
        repeat(30) { canvas.clear() }
        canvas.resetItem(item)
        // Both the reset and the following step leave y at 100, so no speed from the 30 earlier
        // steps carries over.
        assertEquals(100f, canvas.positionOf(item)!![1], 1e-6f)
        canvas.clear()
        assertEquals(100f, canvas.positionOf(item)!![1], 1e-6f)
    }
}
