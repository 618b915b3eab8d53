/*
 * Clips its own drawing on every frame. With setAutoCircle the clip is a circle; with setCusCorner
 * it is a rounded rectangle built from the radii. AppCompatImageView then draws inside that clip.
 * The circle wins when both are set, and with neither set the view draws normally.
 */
package com.talratra.guang.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角/圆形图片：setCusCorner 设置统一或四角各自的圆角（px），setAutoCircle 裁成圆形。
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Holds eight values, an x and a y radius for each corner, in clockwise order from top-left,
     * as Path.addRoundRect expects.
     */
    private final float[] radii = new float[8];
    private boolean autoCircle;
    private boolean hasCorner;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoCircle(boolean autoCircle) {
        this.autoCircle = autoCircle;
        invalidate();
    }

    public void setCusCorner(int radius) {
        setCusCorner(radius, radius, radius, radius);
    }

    /**
     * The parameters come in the order top-left, bottom-left, top-right, bottom-right, but the
     * array is filled clockwise. Example: (8, 0, 8, 0) rounds only the two top corners.
     */
    public void setCusCorner(int topLeft, int bottomLeft, int topRight, int bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        // No method clears this flag. setCusCorner(0) brings back square corners, but the view
        // still clips on every draw.
        hasCorner = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (autoCircle || hasCorner) {
            clipPath.reset();
            rect.set(0, 0, getWidth(), getHeight());
            if (autoCircle) {
                // The radius is half the shorter side, so a 200×100 view shows a 100 px wide
                // circle centred at (100, 50).
                clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            }
            // save and restore limit the clip to this draw, so it doesn't affect later drawing on
            // the same canvas.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
