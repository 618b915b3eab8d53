/*
 * Builds wallpaper themes from JSON, makes them active, and hands off to the system live-wallpaper
 * picker. Both create methods wrap the theme JSON in a ThemesListObject with a base path and the
 * render JSON in a RenderObject. They register the two objects as active through AppSettings and
 * return them as a pair. applySavedTheme restores a theme from two stored JSON strings.
 * openWallpaperPicker first activates the theme. It then sends an update broadcast if this app's
 * Pixel4DWallpaper service is already the live wallpaper; otherwise it shows an ad and opens the
 * system preview for that service.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.Pixel4DWallpaper;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.MyPair;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeSetup
{
    /**
     * 以应用文件目录和 JSON 对象创建 MyPair 实例，并设置为活动主题。
     */
    public static MyPair createThemePair(Context context, JSONObject themeJson, JSONObject renderJson)
    {
        // The base path comes from the app's internal files directory. createThemePairFromPath
        // takes the path from the caller instead.
        ThemesListObject themeObj = new ThemesListObject(context.getFilesDir().getPath(), themeJson);
        RenderObject renderObj = new RenderObject(renderJson);
        MyPair pair = new MyPair(themeObj, renderObj);
        // Creating a pair also switches the active theme as a side effect, before the pair is
        // returned.
        AppSettings.getSettings().setActiveTheme(themeObj, renderObj);
        return pair;
    }

    /**
     * 应用已保存的主题数据。
     */
    public static void applySavedTheme(Context context)
    {
        try
        {
            String themeJsonStr = SPUtils.getInstance().getString(StringDecoder.decrypt(""), null);
            String renderJsonStr = SPUtils.getInstance().getString(StringDecoder.decrypt(""), null);
            // Both strings must be present and non-empty. If either is missing, the active theme
            // is left as it was.
            if (!TextUtils.isEmpty(themeJsonStr) && !TextUtils.isEmpty(renderJsonStr))
            {
                JSONObject themeJson = new JSONObject(themeJsonStr);
                JSONObject renderJson = new JSONObject(renderJsonStr);
                // The base path comes from the module helper, not from the context, and the
                // returned pair is not kept.
                createThemePairFromPath(WallPaperModuleHelper.INSTANCE.getFilesPath(), themeJson, renderJson);
            }
        } catch (JSONException e)
        {
            // If either string fails to parse, the exception is thrown before the active theme is
            // touched, so a corrupt saved value only prints a stack trace.
            e.printStackTrace();
        }
    }

    /**
     * 判断当前动态壁纸是否由本应用设置。
     */
    public static boolean isLiveWallpaperActive(Context context)
    {
        WallpaperManager wallpaperManager = (WallpaperManager) context
                .getSystemService(StringDecoder.decrypt(""));
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        // All three checks must pass. A static wallpaper has no WallpaperInfo and gives false, as
        // does a live wallpaper from another package or another service.
        return wallpaperInfo != null &&
                TextUtils.equals(context.getPackageName(), wallpaperInfo.getPackageName()) &&
                TextUtils.equals(wallpaperInfo.getServiceName(),
                        Pixel4DWallpaper.class.getName());
    }

    /**
     * 根据给定的主题路径和 JSON 创建 MyPair 实例，并设置为活动主题。
     */
    public static MyPair createThemePairFromPath(String themePath, JSONObject themeJson, JSONObject renderJson)
    {
        ThemesListObject themeObj = new ThemesListObject(themePath, themeJson);
        RenderObject renderObj = new RenderObject(renderJson);
        MyPair pair = new MyPair(themeObj, renderObj);
        AppSettings.getSettings().setActiveTheme(themeObj, renderObj);
        return pair;
    }

    /**
     * 将主题数据完整封装为一个 ThemeConfig 对象。
     */
    public static class ThemeConfig
    {
        public JSONObject themeJson;
        public JSONObject renderJson;
        public String themePath;

        /**
         * Plain holder; the fields are public and mutable, and openWallpaperPicker reads them
         * directly.
         */
        public ThemeConfig(JSONObject themeJson, JSONObject renderJson, String themePath)
        {
            this.themeJson = themeJson;
            this.renderJson = renderJson;
            this.themePath = themePath;
        }
    }

    /**
     * 根据传入的主题配置打开壁纸设置界面。
     * 方法接收一个 ThemeConfig 对象，内部调用 createThemePairFromPath 设置主题，
     * 然后如果当前动态壁纸已由本应用设置，则发送广播通知更新；
     * 否则先调用 AdHelper 与 ActivityTracker2，再启动系统的动态壁纸预览界面。
     */
    public static void openWallpaperPicker(Activity activity, int requestCode, ThemeConfig themeConfig)
    {
        // 调用 createThemePairFromPath 设置主题数据
        createThemePairFromPath(themeConfig.themePath, themeConfig.themeJson, themeConfig.renderJson);

        // The theme is already active at this point, so the running wallpaper only needs the
        // broadcast to pick up the change.
        if (isLiveWallpaperActive(activity))
        {
            // 当前动态壁纸由本应用设置，直接发送广播通知更新
            Intent broadcastIntent = new Intent(StringDecoder.decrypt(""));
            activity.sendBroadcast(broadcastIntent);
        } else
        {
            // 当前壁纸不是本应用设置的，启动系统预览界面
            AdHelper.INSTANCE.showAd(activity);
            InterstitialAdHelper.INSTANCE.prepare(activity);
            Intent intent = new Intent(StringDecoder.decrypt(""));
            ComponentName component = new ComponentName(activity, Pixel4DWallpaper.class);
            intent.putExtra(StringDecoder.decrypt(""), component);
            // The preview targets the Pixel4DWallpaper component, and the user's choice comes back
            // to the activity's onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
