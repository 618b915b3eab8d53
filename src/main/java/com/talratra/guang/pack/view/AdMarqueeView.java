/*
 * Strokes a rectangle just inside the view's bounds using a diagonal LinearGradient. setColors
 * gives one fixed gradient. setMultiColors adds a second color set: each draw then swaps sets and
 * posts the next draw 500 ms later, so the border blinks while the view is visible.
 */
package com.talratra.guang.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 广告四周的跑马灯边框：样式（adMarquee 2 单色渐变，3 两组颜色交替）与颜色。
 */
public class AdMarqueeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int style;
    /**
     * Two equal colors give a flat border. LinearGradient needs at least two colors, so onDraw
     * skips drawing for any shorter array.
     */
    private int[] colors = {0xFFFF9CB1, 0xFFFF9CB1};
    private int[] secondColors;
    /**
     * Chooses which set the next draw uses; it flips after every draw while secondColors is set.
     */
    private boolean showSecond;

    public AdMarqueeView(Context context) {
        this(context, null);
    }

    public AdMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp wide, which is 12 px on a screen with density 3.
        paint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
    }

    public void setAdMarqueeViewStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // Clearing secondColors stops the blinking, because onDraw then no longer reposts itself.
        this.secondColors = null;
        invalidate();
    }

    public void setMultiColors(int[] colors, int[] secondColors) {
        this.colors = colors;
        this.secondColors = secondColors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: colors A and secondColors B give draws A, B, A, B, one every 500 ms, because
        // showSecond flips after each draw.
        int[] use = showSecond && secondColors != null ? secondColors : colors;
        if (use == null || use.length < 2 || getWidth() == 0) {
            return;
        }
        // A stroke is centred on the rectangle's edge, so insetting by half its width keeps the
        // whole line inside the view: a 12 px stroke gives a 6 px inset.
        float half = paint.getStrokeWidth() / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), use, null, Shader.TileMode.CLAMP));
        canvas.drawRect(rect, paint);
        // Rescheduling happens only while the view is visible, so a hidden view stops the cycle
        // until its next draw starts it again.
        if (secondColors != null && getVisibility() == VISIBLE) {
            showSecond = !showSecond;
            postInvalidateDelayed(500);
        }
    }
}
