/*
 * Sets status bar color, transparency and icon contrast on activity and dialog windows, choosing
 * by API level. On Lollipop and later, content is laid out under the bar and the bar is colored
 * directly. On KitKat only the translucent-status flag is changed. Status bar height is read once
 * by reflection and cached for later calls.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtils3 {
    /**
     * Zero or less means not loaded yet; any positive value is reused by every later call.
     */
    private var cachedStatusBarHeight = 0

    fun setStatusBarColor(activity: Activity?, statusColor: Int) {
        if (activity == null) return
        val window = activity.window ?: return
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                // Translucent status is cleared because statusBarColor is ignored while that flag
                // is set.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // LIGHT_STATUS_BAR requests dark icons so they stay readable on a light
                // statusColor; the layout flags let content draw beneath the bar.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = statusColor
            }

            // On KitKat statusColor is not applied and only the translucent flag is added; below
            // KitKat nothing happens.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * Both branches end in Unit, so the when expression and the function return Unit;
     * dialog.window must be non-null or !! throws.
     */
    fun makeDialogStatusBarTransparent(dialog: Dialog) = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
            val window = dialog.window!!
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            Unit
        }

        else -> {
            val window = dialog.window!!
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            Unit
        }
    }

    /**
     * Below KitKat this returns 0 without touching the cache; otherwise it delegates to the cached
     * loader.
     */
    fun getStatusBarHeight(resources: Resources?): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) loadStatusBarHeight(
            resources
        ) else 0

    // Looks up the dimension id by reflection and caches the resulting pixel size
    private fun loadStatusBarHeight(resources: Resources?): Int {
        // Loads only while the cache is unset, so a failed lookup or null resources is retried on
        // the next call.
        if (cachedStatusBarHeight <= 0 && resources != null) {
            try {
                val clazz = Class.forName(StringDecoder.decrypt(""))
                val obj = clazz.newInstance()
                // The field value is turned into a string, parsed as an Int resource id, then
                // converted to pixels for the current density.
                cachedStatusBarHeight =
                    resources.getDimensionPixelSize(
                        clazz.getField(StringDecoder.decrypt("")).get(obj).toString().toInt()
                    )
            } catch (e: Exception) {
                // Any reflection or parse failure is logged and leaves the cache unchanged, so 0
                // is returned.
                e.printStackTrace()
            }
        }
        return cachedStatusBarHeight
    }

    fun setStatusBarDarkMode(activity: Activity?, darkMode: Boolean) {
        if (activity == null) return
        val window = activity.window ?: return
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // When darkMode is true, LIGHT_STATUS_BAR is left out, which keeps light icons for
                // a dark background behind the transparent bar.
                if (darkMode) {
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                } else {
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    if (com.blankj.utilcode.util.RomUtils.isVivo()) {
                        SystemBarHelper.setActivityLightStatusBar(activity, true)
                    }
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    fun makeStatusBarTransparent(activity: Activity?) {
        if (activity == null) return
        val window = activity.window ?: return
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // Content lays out full screen under the bar, with default light icons because
                // LIGHT_STATUS_BAR is not set.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.BLACK
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }
}
