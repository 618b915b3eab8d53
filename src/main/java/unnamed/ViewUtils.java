/*
 * Null-tolerant helpers for changing a view's visibility and detaching it from its parent; a null
 * view makes each call a no-op.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static void hide(View view) {
        long startTime = System.currentTimeMillis();
        try {
                if (view != null) {
                    // Only writes when the state differs, so both VISIBLE and INVISIBLE views
                    // become GONE.
                    if (view.getVisibility() != View.GONE) {
                        view.setVisibility(View.GONE);
                    }
                }
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1742550003098L) { System.out.println("" + (endTime - startTime) + "ms)"); }
        }
    }

    public static void show(View view) {
        long startTime = System.currentTimeMillis();
        try {
                if (view != null) {
                    // Both GONE and INVISIBLE views become VISIBLE; an already visible view is
                    // left alone.
                    if (view.getVisibility() != View.VISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1742550003098L) { System.out.println("" + (endTime - startTime) + "ms)"); }
        }
    }

    public static void removeFromParent(View view) {
        long startTime = System.currentTimeMillis();
        try {
                // A view with no parent is left alone.
                if (view != null && view.getParent() != null) {
                    // Assumes the parent is a ViewGroup; any other ViewParent makes this cast
                    // throw.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    parent.removeView(view);
                }
        } finally {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1742550003098L) { System.out.println("" + (endTime - startTime) + "ms)"); }
        }
    }

}
