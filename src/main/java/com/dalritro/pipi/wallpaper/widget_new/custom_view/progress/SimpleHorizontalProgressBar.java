/*
 * Draws a rounded track across the full view, then the filled part from the left edge over the
 * given percent. The fill uses the progress colour unless a drawable is set.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/** A flat rounded bar filled to [progress] percent (0..100): month passed, steps, battery in the widgets. */
public class SimpleHorizontalProgressBar extends PercentProgressView {
    /**
     * When null, the filled part is painted with progressPaint.
     */
    private Drawable progressBarDrawable;

    public SimpleHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public SimpleHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable getProgressBarDrawable() {
        return progressBarDrawable;
    }

    /** A drawable that paints the filled part instead of the progress colour. */
    public void setProgressBarDrawable(Drawable drawable) {
        this.progressBarDrawable = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as corner radius turns both ends into semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The fill width scales with the percent; for example, a 200 px wide bar at progress 25 is
        // filled to 50 px.
        rect.set(0, 0, getWidth() * progress / 100f, getHeight());
        if (progressBarDrawable != null) {
            // The drawable gets the fill width cut to whole pixels and is drawn as a plain
            // rectangle, not rounded by this code.
            progressBarDrawable.setBounds(0, 0, (int) rect.right, getHeight());
            progressBarDrawable.draw(canvas);
        } else {
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
