/*
 * Static screen and window helpers with no stored state. They convert between dp and px, measure
 * the display in pixels and dp, detach and resize views, and set up immersive system UI.
 * isNotchScreen combines a platform cutout query with several reflective probes and a
 * package-manager feature check; any one of them returning true is enough. getScreenHeightDp
 * builds on these: it turns on immersive mode, measures the real display height, and subtracts a
 * named dimension when a notch is found.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenUtils2 {
    /**
     * Argument passed to the reflected method in isSystemFlagSet.
     */
    public static final int FLAG_MODE_32 = 32;
    /**
     * Visibility value that enableImmersiveMode sets on API 12 to 18.
     */
    public static final int FLAG_MODE_8 = 8;

    /**
     * A null view, or a view whose parent is missing or is not a ViewGroup, is left as it is.
     */
    public static void removeFromParent(View view) {
        long startTime = System.currentTimeMillis();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001788L) {
            System.out.println(elapsed + "");
        }
    }

    /** 屏幕适配单位转换 dp->px */
    public static int dpToPx(Context context, float dp) {
        long startTime = System.currentTimeMillis();
        // Adding 0.5 before truncating rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        int px = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001785L) {
            System.out.println(elapsed + "");
        }
        return px;
    }

    public static int getTopInset(Context context) {
        long startTime = System.currentTimeMillis();
        // Adds the application display height and the pixel size from getNamedDimension, which is
        // 0 when the resource is missing. For example 2340 + 80 = 2420, and the float sum is
        // truncated back to int.
        int height = (int) (getScreenHeight(context) + getNamedDimension(context));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001788L) {
            System.out.println(elapsed + "");
        }
        return height;
    }

    public static String replaceMarker(String source) {
        long startTime = System.currentTimeMillis();
        // Null or empty input returns the empty string without decoding anything.
        if (TextUtils.isEmpty(source)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001787L) {
                System.out.println(elapsed + "");
            }
            return "";
        }

        String firstReplacement = StringDecoder.decode("");
        String secondReplacement = StringDecoder.decode("");

        // If neither marker is present, the result stays the empty string, not the source.
        String result = "";
        // Only one marker is ever replaced; the second is checked only when the first is absent.
        if (source.contains(StringDecoder.decode(""))) {
            result = source.replace(StringDecoder.decode(""), firstReplacement);
        } else if (source.contains(StringDecoder.decode(""))) {
            result = source.replace(StringDecoder.decode(""), secondReplacement);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001787L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static int[] getScreenSize(Context context) {
        long startTime = System.currentTimeMillis();
        // Index 0 is width and index 1 is height, both in pixels. A null context gets {0, 0}.
        int[] screenSize = new int[]{0, 0};
        if (context == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001788L) {
                System.out.println(elapsed + "");
            }
            return screenSize;
        }

        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // From API 17, getRealMetrics reports the full display, including areas taken by system
        // bars. Older versions use getMetrics, which excludes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }

        screenSize[0] = metrics.widthPixels;
        screenSize[1] = metrics.heightPixels;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001788L) {
            System.out.println(elapsed + "");
        }
        return screenSize;
    }

    /** 判断是否有系统功能 */
    public static boolean hasFeature(Context context) {
        long startTime = System.currentTimeMillis();
        // The feature name goes through replaceMarker, so a name containing neither marker is
        // looked up as the empty string.
        String featureName = replaceMarker(StringDecoder.decode(""));
        boolean result = context.getPackageManager().hasSystemFeature(featureName);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001787L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static void enableImmersiveMode(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (activity == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001785L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            // API 12 to 18 set FLAG_MODE_8. API 19 and up lay out behind hidden navigation in
            // immersive mode and make the navigation bar translucent. API 11 and below are left
            // unchanged.
            if (sdkVersion > Build.VERSION_CODES.HONEYCOMB && sdkVersion < Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView().setSystemUiVisibility(FLAG_MODE_8);
            } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001785L) {
            System.out.println(elapsed + "");
        }
    }

    /** 获取屏幕宽度 */
    public static int getScreenWidth(Context context) {
        long startTime = System.currentTimeMillis();
        // Uses the application context's display metrics, not the activity window's.
        int width = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001787L) {
            System.out.println(elapsed + "");
        }
        return width;
    }

    /** 通过反射检查功能是否可用 */
    public static boolean isVendorFeatureAvailable(Context context) {
        long startTime = System.currentTimeMillis();
        boolean isAvailable = false;
        try {
            String className = StringDecoder.decode("");
            String methodName = StringDecoder.decode("");

            // Loads the class through the given context's class loader and calls a public
            // no-argument method on it. The Class object is passed as the receiver, which
            // reflection ignores for a static method.
            Class<?> clazz = context.getClassLoader().loadClass(className);
            Method method = clazz.getMethod(methodName);
            isAvailable = (boolean) method.invoke(clazz);
        } catch (ClassNotFoundException e) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001786L) {
                System.out.println(elapsed + "");
            }
            return false;
        } catch (NoSuchMethodException e) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001786L) {
                System.out.println(elapsed + "");
            }
            return false;
        } catch (Exception e) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001786L) {
                System.out.println(elapsed + "");
            }
            return false;
        } catch (Throwable t) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001786L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001786L) {
            System.out.println(elapsed + "");
        }
        return isAvailable;
    }

    /** 反射调用返回整型的方法 */
    public static int invokeIntMethod(String defaultValue, Activity activity) {
        long startTime = System.currentTimeMillis();
        int result = 0;
        // Returns 0 without any further reflection when isClassAvailable cannot find its class.
        if (!isClassAvailable()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001786L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        try {
            // A separate lookup from the one in isClassAvailable, made through the activity's
            // class loader.
            Class<?> clazz = activity.getClassLoader().loadClass(StringDecoder.decode(""));
            // Calls a public (String, int) method with defaultValue and 0 and unboxes the int it
            // returns. On any of the caught reflection failures, the result stays 0.
            result = (int) clazz.getMethod(StringDecoder.decode(""), String.class, int.class).invoke(clazz, new String(defaultValue), new Integer(0));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001786L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /** 检查类是否存在 */
    public static boolean isClassAvailable() {
        long startTime = System.currentTimeMillis();
        String className = StringDecoder.decode("");
        try {
            // Class.forName resolves through ScreenUtils2's own class loader; any exception during
            // the lookup means false.
            Class.forName(className);
        } catch (Exception e) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001787L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001787L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /** 调整视图尺寸 */
    public static void resizeView(View view, int width, int height) {
        long startTime = System.currentTimeMillis();
        // Only FrameLayout, RelativeLayout and LinearLayout parents are handled. Any other parent,
        // or none, leaves the view unchanged. width and height are pixel sizes or the LayoutParams
        // constants.
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
            view.requestLayout();
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
            view.requestLayout();
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
            view.requestLayout();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001787L) {
            System.out.println(elapsed + "");
        }
    }

    public static float getScreenWidthDp(Context context) {
        long startTime = System.currentTimeMillis();
        float density = context.getResources().getDisplayMetrics().density;
        // A non-positive density falls back to 1. The 0.5 is added but the value is never
        // truncated: 1080 px at density 2.75 gives 392.73 + 0.5 = 393.23.
        float widthDp = context.getResources().getDisplayMetrics().widthPixels / (density <= 0.0f ? 1.0f : density) + 0.5f;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001785L) {
            System.out.println(elapsed + "");
        }
        return widthDp;
    }

    public static int getScreenHeight(Context context) {
        long startTime = System.currentTimeMillis();
        int height = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001788L) {
            System.out.println(elapsed + "");
        }
        return height;
    }

    public static float getScreenHeightDp(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Calling this therefore changes the activity's system UI as a side effect before anything
        // is measured.
        enableImmersiveMode(activity);

        int windowHeight = getWindowHeight(activity);
        float heightDp;
        if (isNotchScreen(activity)) {
            // On notched screens the named dimension is subtracted first. For example 2340 - 80 =
            // 2260 px, which at density 2.75 is about 821.8 dp, and pxToDp rounds it to 822.
            float adjustedHeight = windowHeight - getNamedDimension(activity);
            heightDp = pxToDp(activity, adjustedHeight);
        } else {
            heightDp = pxToDp(activity, windowHeight);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001785L) {
            System.out.println(elapsed + "");
        }
        return heightDp;
    }

    /** 检查刘海屏 */
    public static boolean hasDisplayCutout(Activity activity) {
        long startTime = System.currentTimeMillis();
        boolean hasCutout = false;
        // Below API 28 the result is always false. getRootWindowInsets is null before the decor
        // view is attached, which also gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (insets != null && insets.getDisplayCutout() != null) {
                    hasCutout = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001786L) {
            System.out.println(elapsed + "");
        }
        return hasCutout;
    }

    public static boolean isNotchScreen(Activity activity) {
        long startTime = System.currentTimeMillis();
        String propertyKey = StringDecoder.decode("");
        // The checks short-circuit left to right, so the reflective probes run only after the
        // cutout query returns false. invokeIntMethod counts only when it returns exactly 1.
        boolean isNotch = hasDisplayCutout(activity)
                || invokeIntMethod(propertyKey, activity) == 1
                || isVendorFeatureAvailable(activity)
                || hasFeature(activity)
                || isSystemFlagSet(activity);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001786L) {
            System.out.println(elapsed + "");
        }
        return isNotch;
    }

    /** 反射检查标志位 */
    public static boolean isSystemFlagSet(Context context) {
        long startTime = System.currentTimeMillis();
        boolean flagSet = false;
        try {
            String className = StringDecoder.decode("");
            String methodName = StringDecoder.decode("");
            Class<?> clazz = context.getClassLoader().loadClass(className);
            // Looks up a public method taking one int, calls it with FLAG_MODE_32 and unboxes the
            // boolean result.
            Method method = clazz.getMethod(methodName, int.class);
            flagSet = (boolean) method.invoke(clazz, FLAG_MODE_32);
        } catch (ClassNotFoundException e) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001786L) {
                System.out.println(elapsed + "");
            }
            return false;
        } catch (NoSuchMethodException e) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001787L) {
                System.out.println(elapsed + "");
            }
            return false;
        } catch (Exception e) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001787L) {
                System.out.println(elapsed + "");
            }
            return false;
        } catch (Throwable t) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1742550001787L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001786L) {
            System.out.println(elapsed + "");
        }
        return flagSet;
    }

    public static int getWindowHeight(Context context) {
        long startTime = System.currentTimeMillis();
        // Same measurement as the height in getScreenSize, but there is no null check on context
        // here.
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        int height = metrics.heightPixels;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001785L) {
            System.out.println(elapsed + "");
        }
        return height;
    }

    /** px->dp */
    public static int pxToDp(Context context, float pxValue) {
        long startTime = System.currentTimeMillis();
        float density = context.getResources().getDisplayMetrics().density;
        // Non-positive density falls back to 1, and the value is rounded to nearest: 100 px at
        // density 3 gives 33.33 + 0.5 = 33.83, truncated to 33.
        int dpValue = (int) (pxValue / (density <= 0.0f ? 1.0f : density) + 0.5f);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001785L) {
            System.out.println(elapsed + "");
        }
        return dpValue;
    }

    /** 按资源名获取尺寸像素值，找不到时为 0 */
    public static float getNamedDimension(Context context) {
        long startTime = System.currentTimeMillis();
        int resourceId = context.getApplicationContext().getResources().getIdentifier(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        float result = 0.0f;
        // getIdentifier yields 0 for an unknown name, so only a positive id is read. It is read as
        // a pixel size already rounded by getDimensionPixelSize.
        if (resourceId > 0) {
            result = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550001785L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
