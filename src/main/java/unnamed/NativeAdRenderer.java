/*
 * Adds to ImageAd a Context held for the ad's whole life and an Activity held only weakly. Each of
 * the four setters replaces the previous reference, and getActivity reads it back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.lang.ref.WeakReference;

/**
 * 百度自渲染信息流广告（含视频样式）：在图文广告之上记下展示它的 Activity
 * （render / attachActivity / renderActivity / setActivity 都是这一步）。
 */
public class NativeAdRenderer extends ImageAd {

    protected final Context context;
    /**
     * Held weakly, so the ad does not keep a finished activity in memory.
     */
    private WeakReference<Activity> activityRef;

    public NativeAdRenderer(Context context, NativeResponse response, AdListener6 listener) {
        super(response, listener);
        this.context = context;
    }

    public void attachActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void render(Activity activity) {
        attachActivity(activity);
    }

    public void renderActivity(Activity activity) {
        attachActivity(activity);
    }

    public void setActivity(Activity activity) {
        attachActivity(activity);
    }

    public Activity getActivity() {
        // Null before any activity is attached and again after the attached one is collected.
        return activityRef != null ? activityRef.get() : null;
    }
}
