package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** Draws a cell that is not hit. */
interface LockerNormalCellView {
    fun draw(canvas: Canvas, circle: HitCircle, mode: LockViewMode, style: Int)
}

/** Draws a hit cell; [hit] tells the error state. */
interface LockerHitCellView {
    fun draw(canvas: Canvas, circle: HitCircle, hit: Boolean, mode: LockViewMode, style: Int)
}

/** Draws the text of a cell. */
interface LockerCellView {
    fun draw(canvas: Canvas, circle: HitCircle, hit: Boolean, mode: LockViewMode, style: Int)
}

/** Draws the line through the hit cells up to the finger. */
interface LockerLinkedLineView {
    fun draw(
        canvas: Canvas,
        indexes: MutableList<Int>,
        circles: MutableList<HitCircle>,
        touchX: Float,
        touchY: Float,
        hit: Boolean,
        mode: LockViewMode,
        style: Int
    )
}

/* TextLockerView names the same four types so */
typealias NormalCellView = LockerNormalCellView
typealias HitCellView = LockerHitCellView
typealias CellTextView = LockerCellView
typealias LinkedLineView = LockerLinkedLineView
