package unnamed

import java.util.IdentityHashMap

/**
 * The little physics world of the landing (parallax) wallpaper: each element falls with the phone's tilt
 * (accelerometer) inside the screen, bouncing softly off its edges. Positions are kept in pixels; before drawing an
 * element gets its position in GL coordinates (-1..1, y up).
 */
class ParticleCanvas {

    private class Body(val spawnX: Float, val spawnY: Float) {
        var x = spawnX
        var y = spawnY
        var vx = 0f
        var vy = 0f
        var ax = 0f
        var ay = 0f
    }

    private val bodies = IdentityHashMap<PositionedItem, Body>()
    private var density = 1f
    private var width = 0
    private var height = 0

    fun setDensity(density: Float) {
        this.density = density
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        bodies.values.forEach { clampInside(it) }
    }

    /** Puts an element in the world (once) and gives it its GL position. */
    fun addItem(item: PositionedItem) {
        val body = bodies.getOrPut(item) { Body(item.posX, item.posY).also { clampInside(it) } }
        writeGlPosition(item, body)
    }

    fun prepareItem(item: PositionedItem) = addItem(item)

    /** Back to where the element started, at rest. */
    fun resetItem(item: PositionedItem) {
        val old = bodies[item]
        val body = if (old == null) Body(item.posX, item.posY) else Body(old.spawnX, old.spawnY)
        clampInside(body)
        bodies[item] = body
        writeGlPosition(item, body)
    }

    /** The acceleration (accelerometer units, x to the right, y down the screen) that pulls the element. */
    fun shiftItem(dx: Float, dy: Float, item: PositionedItem) {
        val body = bodies[item] ?: return
        body.ax = dx
        body.ay = dy
    }

    fun moveItem(dx: Float, dy: Float, item: PositionedItem) = shiftItem(dx, dy, item)

    /** Advances the world by one frame. */
    fun clear() {
        bodies.values.forEach { step(it) }
    }

    /** Pixel position of an element, for checks. */
    fun positionOf(item: PositionedItem): FloatArray? = bodies[item]?.let { floatArrayOf(it.x, it.y) }

    private fun step(body: Body) {
        val scale = PIXELS_PER_UNIT * density
        body.vx += body.ax * scale * FRAME
        body.vy += body.ay * scale * FRAME
        body.vx *= DAMPING
        body.vy *= DAMPING
        body.x += body.vx * FRAME
        body.y += body.vy * FRAME
        clampInside(body)
    }

    private fun clampInside(body: Body) {
        if (width <= 0 || height <= 0) return
        if (body.x < 0f) {
            body.x = 0f; body.vx = -body.vx * BOUNCE
        } else if (body.x > width) {
            body.x = width.toFloat(); body.vx = -body.vx * BOUNCE
        }
        if (body.y < 0f) {
            body.y = 0f; body.vy = -body.vy * BOUNCE
        } else if (body.y > height) {
            body.y = height.toFloat(); body.vy = -body.vy * BOUNCE
        }
    }

    private fun writeGlPosition(item: PositionedItem, body: Body) {
        if (width <= 0 || height <= 0) return
        item.posX = body.x / width * 2f - 1f
        item.posY = 1f - body.y / height * 2f
    }

    companion object {
        /** Seconds a frame. */
        const val FRAME = 1f / 60f

        /** Pixels (per density unit) a second squared for one unit of acceleration. */
        const val PIXELS_PER_UNIT = 20f
        const val DAMPING = 0.98f
        const val BOUNCE = 0.3f
    }
}
