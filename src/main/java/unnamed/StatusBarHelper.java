package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the translucent status bar of a KitKat window (StatusBarUtil.applyStatusBarColor): dark text and icons
 * where the system offers them, and a coloured view of the bar's height laid over the top of the window.
 */
public class StatusBarHelper {

    private final Activity activity;
    private View tintView;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setDarkFont(boolean dark) {
        StatusBarHelper2.INSTANCE.setLightStatusBar(activity, dark);
    }

    public void setBackgroundColor(int color) {
        if (tintView == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            tintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    StatusBarUtil.getStatusBarHeight(activity.getResources()));
            decor.addView(tintView, params);
        }
        tintView.setBackgroundColor(color);
    }
}
