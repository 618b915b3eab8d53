package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** A flat rounded bar filled to [progress] percent (0..100): month passed, steps, battery in the widgets. */
public class SimpleHorizontalProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private Drawable progressBarDrawable;

    public SimpleHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public SimpleHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33000000);
        progressPaint.setColor(Color.WHITE);
    }

    public float getProgress() {
        return progress;
    }

    /** Sets the filled part, in percent; values outside 0..100 are clamped. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    /** Same as [setProgress(float)] for a whole percent. */
    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public Drawable getProgressBarDrawable() {
        return progressBarDrawable;
    }

    /** A drawable that paints the filled part instead of the progress colour. */
    public void setProgressBarDrawable(Drawable drawable) {
        this.progressBarDrawable = drawable;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.set(0, 0, getWidth() * progress / 100f, getHeight());
        if (progressBarDrawable != null) {
            progressBarDrawable.setBounds(0, 0, (int) rect.right, getHeight());
            progressBarDrawable.draw(canvas);
        } else {
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
