/*
 * Turns a fling gesture into a spin of the attached WheelView by passing it the vertical velocity.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pipi.wallpaper.view.wheel.view.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }


    /**
     * velocityX is ignored, and returning true tells GestureDetector that the fling was consumed.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.startFling(velocityY);
        return true;
    }
}
