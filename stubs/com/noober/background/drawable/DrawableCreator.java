// Stand-in for BackgroundLibrary's DrawableCreator (com.noober.background, not served): builds a rounded
// GradientDrawable with the given stroke and corners.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {
    public static class Builder {
        private int strokeColor;
        private float strokeWidth;
        private float cornersRadius;
        private Integer solidColor;

        public Builder setStrokeColor(int color) { this.strokeColor = color; return this; }
        public Builder setStrokeWidth(float width) { this.strokeWidth = width; return this; }
        public Builder setCornersRadius(float radius) { this.cornersRadius = radius; return this; }
        public Builder setSolidColor(int color) { this.solidColor = color; return this; }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornersRadius);
            if (strokeWidth > 0) drawable.setStroke((int) strokeWidth, strokeColor);
            if (solidColor != null) drawable.setColor(solidColor);
            return drawable;
        }
    }
}
