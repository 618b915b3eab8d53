// Stand-in for GradientTextView (com.flyjingfish.gradienttextviewlib, not served): a TextView whose text is
// painted with a left-to-right linear gradient between the given colours.
package com.flyjingfish.gradienttextviewlib;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {
    private int[] gradientColors;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGradientColors(int... colors) {
        this.gradientColors = colors;
        applyGradient(getWidth());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient(w);
    }

    private void applyGradient(int width) {
        if (gradientColors == null || gradientColors.length == 0) {
            getPaint().setShader(null);
        } else if (gradientColors.length == 1) {
            getPaint().setShader(null);
            setTextColor(gradientColors[0]);
        } else if (width > 0) {
            getPaint().setShader(new LinearGradient(0, 0, width, 0, gradientColors, null, Shader.TileMode.CLAMP));
        }
    }
}
