/*
 * Sets the status bar colour and icon darkness for an activity's window, choosing the code by API
 * level and by vendor-specific dark-icon switches reached through reflection. The vendor helpers
 * return whether they worked. makeStatusBarTransparent and setStatusBarColorAndFit try them in
 * turn, and if none works on API 23 or above, they set the window flags directly. Colour and
 * dark-mode calls go to LollipopStatusBarImpl on API 21 and above, and to StatusBarHelper3 on API
 * 19 and 20.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.view.ViewCompat

object StatusBarUtils {

    @JvmOverloads
    fun clearStatusBarDarkMode(activity: Activity) {
        setStatusBarDarkMode(activity)
    }

    @JvmOverloads
    fun setStatusBarDarkMode(activity: Activity, dark: Boolean = false) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 21) {
            LollipopStatusBarImpl.setStatusBarDarkMode(activity, dark)
        } else if (sdkInt >= 19) {
            StatusBarHelper3.setTranslucentStatusBar(activity)
        }
    }

    /**
     * Returns true only if every reflective step succeeds. The window flags set first stay applied
     * even when a later lookup throws and false is returned.
     */
    fun setMeizuStatusBarDarkMode(activity: Activity, darkFlag: Boolean): Boolean {
        var result = false
        try {
            val activityClass = Class.forName(StringDecoder.decode(""))
            val window = activity.window
            // draw system bar backgrounds, drop translucent status, light status bar icons
            window.addFlags(Int.MIN_VALUE)
            window.clearFlags(67108864)
            window.decorView.systemUiVisibility = 8192
            val layoutParamsClass = activity.window.javaClass
            val flag = activityClass.getField(StringDecoder.decode("")).getInt(activityClass)
            val dark = layoutParamsClass.getMethod(StringDecoder.decode(""), Integer.TYPE, Integer.TYPE)
            // The two arguments are a value and a mask. When dark, the looked-up bit is set;
            // otherwise it is cleared, and other bits are left untouched.
            dark.invoke(activity.window, if (darkFlag) flag else 0, flag)
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun setMiuiStatusBarDarkMode(activity: Activity, darkmode: Boolean): Boolean {
        try {
            val window = activity.window
            val attr = window.attributes
            val layoutParams = WindowManager.LayoutParams::class.java
            val lightBarFlagField = layoutParams.getDeclaredField(StringDecoder.decode(""))
            val extraFlagField = layoutParams.getDeclaredField(StringDecoder.decode(""))
            lightBarFlagField.isAccessible = true
            extraFlagField.isAccessible = true
            val darkModeFlag = lightBarFlagField.getInt(null)
            val currentFlags = extraFlagField.getInt(attr)
            if (darkmode) {
                extraFlagField.setInt(attr, currentFlags or darkModeFlag)
            } else {
                // Clears only that bit; for example, flags 0b0101 with bit 0b0100 become 0b0001.
                extraFlagField.setInt(attr, currentFlags and darkModeFlag.inv())
            }
            // Reassigning the attributes pushes the change to the window; editing attr alone would
            // not.
            activity.window.attributes = attr
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun setStatusBarColor2(activity: Activity, statusBarColor: Int) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 21) {
            LollipopStatusBarImpl.setStatusBarColor(activity, statusBarColor)
        } else if (sdkInt >= 19) {
            StatusBarHelper3.setStatusBarColor(activity, statusBarColor)
        }
    }

    /**
     * The result is truncated; for example, 10dp at density 2.75 is 27.5 and becomes 27.
     */
    fun dp2px(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    fun makeStatusBarTransparent(activity: Activity) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 19) {
            var listSuc = setMeizuStatusBarDarkMode(activity, true)
            // The MIUI path is tried only if the Meizu path failed. On API 19 to 22, if both fail,
            // nothing more is done.
            if (!listSuc) listSuc = setMiuiStatusBarDarkMode(activity, true)
            if (listSuc) {
                setStatusBarDarkMode(activity)
            } else if (sdkInt >= 23) {
                activity.window.setBackgroundDrawableResource(android.R.color.transparent)
                // light status bar icons, layout drawn behind the status bar
                activity.window.decorView.systemUiVisibility = 9216

                setStatusBarDarkMode(activity)
            }
        }
    }

    fun setContentTopPadding(activity: Activity, padding: Int) {
        val systemContent = activity.window.findViewById<ViewGroup>(android.R.id.content)
        // All four paddings are overwritten, so left, right and bottom become 0.
        systemContent.setPadding(0, padding, 0, 0)
    }

    fun setStatusBarColorAndFit(activity: Activity, color: Int) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 19) {
            var listSuc = setMeizuStatusBarDarkMode(activity, true)
            if (!listSuc) listSuc = StatusBarHelper2.setLightStatusBar(activity, true)
            if (listSuc) {
                if (sdkInt >= 21) {
                    activity.window.statusBarColor = color
                } else if (sdkInt >= 19) {
                    // Only API 19 and 20 reach this line, and setStatusBarColor2 sends them to
                    // StatusBarHelper3.
                    setStatusBarColor2(activity, color)
                }
            } else if (sdkInt >= 23) {
                activity.window.setBackgroundDrawableResource(android.R.color.transparent)
                activity.window.decorView.systemUiVisibility = 9216
                activity.window.statusBarColor = color
                val parentView = activity.window.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
                // The content view has no child before setContentView, hence the null check.
                // requestApplyInsets makes the new fitsSystemWindows value take effect now.
                if (parentView != null) {
                    parentView.fitsSystemWindows = true
                    ViewCompat.requestApplyInsets(parentView)
                }
            }

        }
    }

    /**
     * Darkens each RGB channel by alpha/255 with rounding and returns the colour fully opaque,
     * dropping the input's own alpha. For example, red 200, green 100 and blue 50 with alpha 51
     * give a ratio of 0.8 and the result 0xFFA05028.
     */
    fun blendColorWithAlpha(color:Int, alpha:Int): Int {
        val ratio = 1 - (alpha / 255.0f)
        val blue = ((color and 0xff) * ratio + 0.5).toInt()
        val green = ((color.shr( 8 ) and 0xff) * ratio  + 0.5).toInt()
        val red = ((color.shr( 16 ) and 0xff) * ratio + 0.5).toInt()
        return (0xff shl 24) or (red shl 16) or (green shl 8) or blue

    }
}
