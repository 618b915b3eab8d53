/*
 * Draws a vertical list of strings and tracks totalScrollY, a pixel offset measured from the item
 * at initPosition. Finger moves change the offset directly. A fling starts a WheelFlingTask that a
 * single-thread scheduler runs every 5 ms. When a touch ends without a fling, performAction rounds
 * the offset to a whole number of rows and sends MSG_FINISH_SCROLL. finishScroll turns the offset
 * into the selected index and tells the listener. Detaching cancels the task and shuts the
 * scheduler down.
 */
package com.pipi.wallpaper.view.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.WheelFlingListener;
import unnamed.WheelFlingTask;
import unnamed.WheelViewHandler;

/**
 * A picker wheel: a column of texts scrolled vertically, the one in the middle is the selected item. A drag moves
 * the texts; a fling keeps them moving ({@link WheelFlingTask} on a timer, one step each tick, drawn through
 * {@link WheelViewHandler}); when the wheel stops it settles on the nearest item and tells the listener.
 */
public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    /** Told the index of the item the wheel stopped on. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * The measured height fits five rows. onDraw also draws one extra row above and one below, so
     * seven rows from -3 to 3, which keeps texts sliding in at the edges visible.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * getHandler returns this instance, so code that asks the view for its handler reaches
     * WheelViewHandler.
     */
    private final Handler handler = new WheelViewHandler(this);
    private final GestureDetector gestureDetector;
    /**
     * Not final because onDetachedFromWindow shuts it down, and startFling then makes a new one if
     * the view is used again.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<String> items = new ArrayList<>();
    private boolean loop;
    /**
     * Pixels scrolled since initPosition was last set. The value grows when the finger moves up,
     * which brings later items to the centre.
     */
    private float totalScrollY;
    private int initPosition;
    private int selectedItem;
    private float lastY;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is 16 sp and a row is twice the text size, so at a scaledDensity of 2 the text is
        // 32 px and a row is 64 px.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) items.addAll(list);
        // Offsets count from initPosition, so a new list starts with no scroll.
        totalScrollY = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        loop = cyclic;
    }

    public void setCurrentItem(int index) {
        // initPosition becomes the new origin of the offset, which is why totalScrollY goes back
        // to zero.
        initPosition = index;
        selectedItem = index;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** the wheel's own message handler (the fling task posts its ticks there) */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getItemHeight() {
        // The row height follows the text size, and onMeasure, onDraw and the rounding in
        // performAction all use it.
        return paint.getTextSize() * 2f;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return items.size();
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public void startFling(float velocityY) {
        cancelScroll();
        if (executor.isShutdown()) executor = Executors.newSingleThreadScheduledExecutor();
        // The cast applies to -velocityY before the division, so a fling of -3000 px/s hands the
        // task 300. The sign matches totalScrollY, where an upward finger adds to the offset.
        // There is no initial delay, and each run starts 5 ms after the previous one ends.
        future = executor.scheduleWithFixedDelay(new WheelFlingTask(this, (int) -velocityY / 10), 0, 5, TimeUnit.MILLISECONDS);
    }

    public void cancelScroll() {
        if (future != null && !future.isCancelled()) {
            // Interrupts the task if it is running, then clears the field so that a later call
            // does nothing.
            future.cancel(true);
            future = null;
        }
    }

    /** settles the wheel on the nearest item, then tells the listener */
    public void performAction(ACTION action) {
        cancelScroll();
        float itemHeight = getItemHeight();
        // Rounds the offset to the nearest whole row, e.g. 100 px with 64 px rows is 1.5625 rows,
        // which rounds to 2 and gives 128. The guard avoids dividing by a zero height.
        if (itemHeight > 0) totalScrollY = Math.round(totalScrollY / itemHeight) * itemHeight;
        invalidate();
        handler.sendEmptyMessage(WheelViewHandler.MSG_FINISH_SCROLL);
    }

    public void finishScroll() {
        // With no items there is no index to choose, and the listener is not called.
        if (items.isEmpty()) return;
        // After performAction the offset divides evenly by the row height, e.g. 128 / 64 = 2,
        // which indexAt turns into initPosition + 2.
        selectedItem = indexAt(Math.round(totalScrollY / getItemHeight()));
        invalidate();
        if (listener != null) listener.onItemSelected(selectedItem);
    }

    private int indexAt(int offset) {
        int count = items.size();
        int index = initPosition + offset;
        // With looping on, the index wraps: with 10 items and initPosition 8, offset 3 gives 11 %
        // 10 = 1, and offset -10 gives -2, which becomes 8. Without looping it is clamped to
        // 0..count-1. Callers check for an empty list first, because a count of 0 would divide by
        // zero here.
        if (loop) {
            index %= count;
            if (index < 0) index += count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. A true result on release means its listener took
        // the gesture, so no rounding is done below.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling so the finger takes over from it.
                cancelScroll();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up. Raw screen coordinates keep the value
                // independent of where the view sits.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += dy;
                invalidate();
                break;
            default:
                // Up, cancel and every other action round and report the selection, unless the
                // detector handled the release.
                if (!flung) performAction(ACTION.DAGGLE);
                break;
        }
        // Returns true for every event so the view receives the rest of the gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows tall, e.g. 64 px rows ask for 320 px; resolveSize lets the parent's spec cap
        // or fix that height.
        int height = (int) (getItemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) return;
        float itemHeight = getItemHeight();
        // centerOffset is the number of whole rows scrolled and shift is the leftover in pixels.
        // An offset of 100 with 64 px rows gives 1 row and 36 px, so each row is drawn 36 px above
        // its slot. An offset of -10 gives -1 row and 54 px.
        int centerOffset = (int) Math.floor(totalScrollY / itemHeight);
        float shift = totalScrollY - centerOffset * itemHeight;
        float middle = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int offset = centerOffset + i;
            int index = initPosition + offset;
            // Without looping, rows before the first item or after the last are left blank rather
            // than clamped.
            if (!loop && (index < 0 || index >= items.size())) continue;
            float y = middle + i * itemHeight - shift;
            // The row within half a row height of the centre line is black, and all other rows are
            // grey.
            paint.setColor(Math.abs(y - middle) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
            // The baseline moves down by a third of the text size so the glyphs sit near y rather
            // than above it.
            canvas.drawText(items.get(indexAt(offset)), getWidth() / 2f, y + paint.getTextSize() / 3f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelScroll();
        // Shut down after the cancel so no tick keeps running once the view is off the window;
        // startFling makes a new executor if the view is attached again.
        executor.shutdownNow();
    }
}
