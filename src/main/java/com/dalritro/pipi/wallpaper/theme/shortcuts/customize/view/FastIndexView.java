/*
 * A vertical strip that draws a fixed sequence of single characters, one per equal-height row, and
 * reports which character is under the finger. onSizeChanged divides the view's height evenly
 * among the characters, and onDraw centres each character inside its row. onTouchEvent turns the
 * touch Y into a row index and passes the character at that index to the registered listener.
 * lastIndex is shared between down and move events, so a drag reports only when it crosses into a
 * different row.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;

import unnamed.StringDecoder;

/**
 *Describe  首字母索引列表
 */
public class FastIndexView extends View {

    /**
     * 索引字母数据格式
     */
    private static final String indexLetters = StringDecoder.decrypt("");
    /**
     * 索引View宽度
     */
    private float viewWidth;
    /**
     * 索引字母的画笔
     */
    private Paint paint;
    /**
     * 索引字母每项的高度
     */
    private float itemHeight;
    /**
     * 上一个位置
     */
    private int lastIndex = -1;
    /**
     * 索引字母监听
     */
    private OnLetterChangedListener listener;
    /**
     * 默认字体颜色
     */
    private int textColor;

    public FastIndexView(Context context) {
        this(context, null);
    }

    public FastIndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both delegate here, so the paint and colour setup
     * runs however the view is created. Text size is 14 dp converted to pixels for the display
     * density.
     */
    public FastIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setTextSize(ConvertUtils.dp2px(14));
        paint.setAntiAlias(true);

        textColor = Color.parseColor(StringDecoder.decrypt(""));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        // Multiplying by 1f forces float division, so rows need not be whole pixels. For example,
        // a 520-pixel-high view with 26 characters gives rows of 20 pixels.
        itemHeight = getMeasuredHeight() * 1f / indexLetters.length();
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < indexLetters.length(); i++) {
            String letter = indexLetters.substring(i, i + 1);
            //获取文字所占宽度
            float letterWidth = paint.measureText(letter);
            // 计算要绘制的字体的宽度，使字母item居中显示
            int x = (int) (viewWidth / 2 - letterWidth / 2);

            Rect rect = new Rect();
            paint.getTextBounds(letter, 0, letter.length(), rect);
            //计算要绘制的字体的高度
            int letterHeight = rect.height();
            // 使字母Item高度居中显示
            int y = (int) (itemHeight / 2 + letterHeight / 2f + i * itemHeight);

            paint.setColor(textColor);
            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Truncating to int maps the finger's Y to a row, so with 20-pixel rows y = 47
                // gives index 2. A move is reported only when its row differs from lastIndex, so
                // sliding within one row fires once.
                index = (int) (event.getY() / itemHeight);
                if (index >= 0 && index < indexLetters.length() && index != lastIndex) {
                    if (listener != null) {
                        listener.onLetterSelected(indexLetters.substring(index, index + 1));
                    }
                    lastIndex = index;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Unlike a move, a down event reports even when the row equals lastIndex, so
                // tapping the same row again notifies the listener again.
                index = (int) (event.getY() / itemHeight);
                if (index >= 0 && index < indexLetters.length()) {
                    if (listener != null) {
                        listener.onLetterSelected(indexLetters.substring(index, index + 1));
                    }
                    lastIndex = index;
                }
                break;
        }
        // Returning true for every action, including the ignored up and cancel actions, consumes
        // the gesture so its later move events keep arriving here.
        invalidate();
        return true;
    }

    /**
     * With no listener set, touches still update lastIndex but nothing is reported.
     */
    public void setListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the one-character string for the row that was touched.
     */
    public interface OnLetterChangedListener {
        void onLetterSelected(String letter);
    }
}
