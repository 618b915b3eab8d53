/*
 * Places a content view under a collapsing header in a CoordinatorLayout. layoutDependsOn ties it
 * to the header found by headerViewId, and layoutChild puts its top at the header's bottom.
 * onDependentViewChanged copies the header's translationY so both move together. Until
 * setHeaderViewId is called, the behavior depends on nothing and uses the base layout.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;

/**
 * The content under a collapsing header: laid out below the header, it follows the header's offset and is tall
 * enough to fill the screen down from the collapsed header (headerHeight).
 */
public class ContentBehavior extends ViewOffsetBehavior {
    /**
     * View.NO_ID means no header is set; layoutDependsOn and layoutChild both check for it before
     * looking the header up.
     */
    private int headerViewId = View.NO_ID;
    /**
     * Subtracted from the parent's height in layoutChild, so with 0 the content is as tall as the
     * whole parent.
     */
    private int headerHeight = 0;

    public ContentBehavior() {
    }

    public ContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderViewId(int id) {
        headerViewId = id;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return headerViewId != View.NO_ID && dependency.getId() == headerViewId;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Only translation is copied, so the child keeps its laid-out top and shifts by whatever
        // the header has been moved; returning true tells the parent the child changed.
        child.setTranslationY(dependency.getTranslationY());
        return true;
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View header = headerViewId == View.NO_ID ? null : parent.findViewById(headerViewId);
        // If the id is unset or no view with it is found in the parent, the child gets
        // CoordinatorLayout's ordinary layout.
        if (header == null) {
            super.layoutChild(parent, child, layoutDirection);
            return;
        }
        int top = header.getBottom();
        // Example: parent 2000 px tall, headerHeight 300 gives content 1700 px tall starting at
        // header.getBottom(), so it can reach below the parent until the header is translated up.
        int height = parent.getHeight() - headerHeight;
        child.layout(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height);
    }
}
