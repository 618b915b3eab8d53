/*
 * Adjusts the Android status bar: its colour, translucency and icon shade, and the sizing of views
 * to its height. The colour setters choose a path by API level. From Lollipop they clear the
 * translucent flag, lay content out under the bar, let the window draw the bar background and set
 * its colour; KitKat only gets the translucent flag. The height is looked up once and cached in a
 * static field, trying reflection, then a resource identifier, then a 36 dp fallback, and
 * fitViewToStatusBar and getStatusBarHeightCompat both go through that lookup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class StatusBarUtil {

    /**
     * Cached height in pixels, where zero or less means not found yet. getStatusBarHeight retries
     * its lookups until a positive value is stored, then returns that value on every later call,
     * whatever Resources is passed.
     */
    private static int statusBarHeight = 0;
    private static final int FALLBACK_STATUS_BAR_HEIGHT_DP = 36;


     // 状态栏文字、图标改为深色（API 23+）

     public static void setLightStatusBar(Activity activity) {
        long t0 = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // ORs the flag onto the flags already set, so earlier layout flags stay in place.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550014985L) System.out.println(elapsed + "");
    }


     // 把view的高度设为状态栏高度

    public static void fitViewToStatusBar(Context context, View view) {
        long t0 = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= 19) {
             // Only the height of existing layout params is changed, so a view without params is
             // left alone. The height lookup still runs and fills the cache.
             ViewGroup.LayoutParams params = view.getLayoutParams();
              int height = getStatusBarHeight(context.getResources());
              if (null != params) {
                   params.height = height;
                   view.setLayoutParams(params);
               }
         }
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550014985L) System.out.println(elapsed + "");
    }


     // 按资源标识读取尺寸，找不到时返回 -1

    private static int readStatusBarHeightRes(Resources res) {
        long t0 = System.currentTimeMillis();
              int identifier = res.getIdentifier(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                    // getIdentifier returns 0 when no such resource exists; that case gives -1,
                    // which the caller treats as not found.
                    int height = (identifier > 0) ? res.getDimensionPixelSize(identifier) : -1;
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550014985L) System.out.println(elapsed + "");
        return height;
    }


     // 透明状态栏，内容延伸到状态栏下

    public static void setTransparentStatusBar(Activity activity) {
        long t0 = System.currentTimeMillis();
              if (null != activity) {
                   Window win = activity.getWindow();
                   if (null != win) {
                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                              win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                               // Replaces the visibility flags instead of adding to them, so
                               // content runs under the bar with stable insets.
                               win.getDecorView().setSystemUiVisibility(
                                             View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                             | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                               win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                               win.setStatusBarColor(Color.TRANSPARENT);

                           } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 半透明
                               win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                         }
                   }
             }

        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550014985L) System.out.println(elapsed + "");
    }

    public static void setTranslucentWindow(Window win) {
        long t0 = System.currentTimeMillis();
        // Before API 19 there is no translucent status flag, so the window goes full screen
        // instead. setFlags changes only the bits in the mask.
        if (Build.VERSION.SDK_INT < 19) {
            win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                         WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550014985L) System.out.println(elapsed + "");
    }


     // 获取Status bar高度：依次尝试反射、资源标识和默认值，结果会缓存

    public static int getStatusBarHeight(Resources res) {
        long t0 = System.currentTimeMillis();
        // A null Resources gets the fallback height without storing it in the cache.
        if (null == res) {
            int height = getDefaultStatusBarHeight();
            long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550014985L) System.out.println(elapsed + "");
            return height;
        }

        if(statusBarHeight <= 0) {// 优先使用反射方式
            try {
                // The class is created and one public field is read; its value, parsed as an
                // integer, is used as a dimension resource id. Any failure is printed and leaves
                // the cache for the next step.
                Class<?> c = Class.forName(StringDecoder.decrypt(""));
                Object obj = c.newInstance();
                Field field = c.getField(StringDecoder.decrypt(""));
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = res.getDimensionPixelSize(x);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (statusBarHeight <= 0) {// 否则使用 Resources API 读取方式
                statusBarHeight = readStatusBarHeightRes(res);
        }
        // Example: reflection throws and the identifier lookup gives -1, so the cache ends at the
        // 36 dp fallback, which later calls return at once because it is positive.
        if ( statusBarHeight <= 0 ) {
                statusBarHeight = getDefaultStatusBarHeight();
        }

        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550014985L) System.out.println(elapsed + "");
        return statusBarHeight;
    }


     // 设置status bar的前景文字、图标颜色
    public static void setStatusBarTint(Activity activity, boolean light) {
        long t0 = System.currentTimeMillis();
        if(null == activity) {
            long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550014985L) System.out.println(elapsed + "");
            return;
        }

        // A light bar needs light icons, so dark text is requested only when light is false. For
        // light false, M and later get a transparent bar with dark icons, while API 21 and 22,
        // which lack the dark-icon flag, get 0x33000000, black at alpha 0x33 of 0xFF. For light
        // true, both colours are transparent.
        boolean darkText = !light;
        applyStatusBarColor(activity, darkText, Color.TRANSPARENT, darkText ? 0x33000000 : 0);
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550014985L) System.out.println(elapsed + "");
    }

    public static void applyStatusBarColor(@NonNull Activity activity, boolean isDarkTextAndIcon,
                                          int statusBarColor, int statusBarColor_andriodM) {
        long t0 = System.currentTimeMillis();
          Window win = activity.getWindow();

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                 win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                 // This call overwrites all visibility flags, so it has to come before
                 // setLightStatusBar below, which ORs its flag onto the current value; in the
                 // other order the dark-icon flag would be lost.
                 win.getDecorView().setSystemUiVisibility(
                         View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                 win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                     win.setStatusBarColor(statusBarColor);

                       if (isDarkTextAndIcon) {
                             setLightStatusBar(activity);
                         }
                  } else {
                       // Before M the first colour is ignored; statusBarColor_andriodM serves API
                       // 21 and 22 and the KitKat helper.
                       win.setStatusBarColor(statusBarColor_andriodM);
                   }
              } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 半透明
             win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
              // Exceptions from the helper are swallowed, so if it fails the window keeps only the
              // translucent flag.
              try {
                         StatusBarHelper sbi = new StatusBarHelper(activity);
                          sbi.setDarkFont(true);
                          sbi.setBackgroundColor(statusBarColor_andriodM);
                    } catch (Exception e) {}
           }

        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550014985L) System.out.println(elapsed + "");
    }

    private static int getDefaultStatusBarHeight() {// unit: pixel
        long t0 = System.currentTimeMillis();
        // DensityUtils converts the fallback from dp to pixels, so the fallback height scales with
        // screen density.
        int height = DensityUtils.dpToPx((float) FALLBACK_STATUS_BAR_HEIGHT_DP);
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550014985L) System.out.println(elapsed + "");
        return height;
    }


     // 确保 Android API 19 以下返回 0.

    public static int getStatusBarHeightCompat(Resources res) {
        long t0 = System.currentTimeMillis();
        int height = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            height = getStatusBarHeight(res);
        long elapsed = System.currentTimeMillis() - t0; if (elapsed > 1742550014985L) System.out.println(elapsed + "");
        return height;
    }
}
