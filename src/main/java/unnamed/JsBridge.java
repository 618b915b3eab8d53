/*
 * Exposes two methods to page JavaScript through @JavascriptInterface. One loads a URL into the
 * web view held by the foreground activity; the other forwards a reward count to
 * WallPaperModuleHelper. Both read their input from a JSONObject argument by a decoded key.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.talratra.guang.pack.view.ObservableWebView;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    /**
     * Loads the given URL into the top activity's web view, found by reflection.
     */
    @JavascriptInterface
    public void moveIntegral(final JSONObject object) throws JSONException {
        final Activity activity = ActivityUtils.getTopActivity();
        String url = object.optString(StringDecoder.decrypt(""));
        if (!StringUtils.isEmpty(url)) {
            try {
                // getDeclaredField searches only the activity's own class, so a field declared in
                // a superclass throws and is caught below; a null top activity also ends up in the
                // catch.
                Field href = activity.getClass().getDeclaredField(StringDecoder.decrypt(""));
                href.setAccessible(true);
                Object hrefObj = href.get(activity);

                // A field of any other type is ignored without error.
                if (hrefObj instanceof ObservableWebView) {
                    ((ObservableWebView) hrefObj).loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 奖励免费使用次数
     */
    @JavascriptInterface
    public void rewardFreeChance(final JSONObject object) throws JSONException {
        // A missing or non-numeric value yields 0, which is still passed on.
        int count = object.optInt(StringDecoder.decrypt(""), 0);
        WallPaperModuleHelper.INSTANCE.grantWallpaperReward(count);
    }
}
