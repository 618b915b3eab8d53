/*
 * A behavior that sends CoordinatorLayout's onLayoutChild through layoutChild, which subclasses
 * override; by default layoutChild asks the parent to lay the child out the usual way.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** A CoordinatorLayout behavior that lays its child out through {@link #layoutChild}, for subclasses to move it. */
public class ViewOffsetBehavior extends CoordinatorLayout.Behavior<View> {

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        // Returning true tells CoordinatorLayout that the behavior handled the layout, so the
        // parent does not lay the child out again.
        return true;
    }

    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
