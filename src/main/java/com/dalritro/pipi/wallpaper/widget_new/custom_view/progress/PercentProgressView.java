package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * What the widgets' simple progress views (SimpleHorizontalProgressBar, SimpleSectorProgressBar) share: a
 * [progress] in percent (0..100), a faint track and a white progress colour; each draws its own shape.
 */
public abstract class PercentProgressView extends View {
    final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF rect = new RectF();
    float progress;

    PercentProgressView(Context context, AttributeSet attrs) {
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

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }
}
