package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** A pie whose sector covers [progress] percent (0..100) from 12 o'clock: storage, steps, CPU in the widgets. */
public class SimpleSectorProgressBar extends PercentProgressView {

    public SimpleSectorProgressBar(Context context) {
        this(context, null);
    }

    public SimpleSectorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawOval(rect, trackPaint);
        canvas.drawArc(rect, -90f, 360f * progress / 100f, true, progressPaint);
    }
}
