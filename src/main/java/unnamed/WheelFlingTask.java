/*
 * Runs as a repeating timer task that moves a WheelView's scroll offset toward a target distance,
 * covering a tenth of what remains on each tick. It posts handler message 1000 after each move and
 * 3000 when it stops. The wheel is changed only through its setters and cancelScroll. The task's
 * own state is the distance still to travel.
 */
package unnamed;

import com.pipi.wallpaper.view.wheel.view.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {
    private final WheelView wheelView;
    private int initialDistance;
    private int remainingDistance;
    private int stepSize;

    public WheelFlingTask(WheelView wheelView, int velocityY) {
        this.wheelView = wheelView;
        this.initialDistance = velocityY;
        // Integer.MAX_VALUE marks that the first run has not yet copied initialDistance.
        this.remainingDistance = Integer.MAX_VALUE;
        this.stepSize = 0;
    }

    @Override
    public final void run() {
        if (this.remainingDistance == Integer.MAX_VALUE) {
            this.remainingDistance = this.initialDistance;
        }

        // scroll a tenth of the remaining distance per tick, at least one pixel
        stepSize = (int) ((float) this.remainingDistance * 0.1F);
        // Tenth-steps truncate to zero once the remaining distance is below 10 in size; for
        // example, 7 * 0.1 = 0.7 becomes 0. A one-pixel step with the same sign keeps the distance
        // shrinking toward the stop check.
        if (stepSize == 0) {
            if (this.remainingDistance < 0) {
                stepSize = -1;
            } else {
                stepSize = 1;
            }
        }

        // Stops once at most one pixel remains. Starting at 25, the steps are 2, 2, 2, 1 and so on
        // until 1 is left.
        if (Math.abs(this.remainingDistance) <= 1) {
            this.wheelView.cancelScroll();
            this.wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() + (float) stepSize);
            if (!this.wheelView.isLoop()) {
                float itemHeight = this.wheelView.getItemHeight();
                // top and bottom are the scroll offsets of the first and last items relative to
                // the initial position; reaching either one counts as out of range.
                float top = (float) (-this.wheelView.getInitPosition()) * itemHeight;
                float bottom = (float) (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
                // past the first or last item: undo the step and stop
                if (this.wheelView.getTotalScrollY() <= top || this.wheelView.getTotalScrollY() >= bottom) {
                    this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - (float) stepSize);
                    this.wheelView.cancelScroll();
                    this.wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }

            this.wheelView.getHandler().sendEmptyMessage(1000);
            // The distance is reduced only after a step that stayed in range, because an undone
            // step returns before reaching this line.
            this.remainingDistance -= stepSize;
        }

    }
}
