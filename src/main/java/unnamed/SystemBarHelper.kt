/*
 * Changes the status bar color and its light/dark icon mode through Activity, LayoutParams and
 * View members found by reflection, falling back through other routes when a member is missing.
 * The init block resolves an Activity method that takes an int, an Activity method that takes a
 * boolean, a LayoutParams field and a static View int constant. A failed lookup leaves its slot
 * null or 0 and only prints a stack trace. setStatusBarColor uses the int method when it exists.
 * Otherwise it works out darkness from the color's brightness and goes through the extra-flags
 * field or the boolean method, with window-level fallbacks chosen by API level.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object SystemBarHelper {

    private var statusBarColorMethod: Method? = null
    private var lightStatusBarMethod: Method? = null
    private var extraFlagsField: Field? = null
    /**
     * Mask used by setViewLightStatusBar. If the lookup fails it stays 0, and OR or AND-NOT with 0
     * leaves the visibility unchanged, so that path then does nothing.
     */
    private var lightStatusBarFlag = 0

    /**
     * Runs once, on first access of the object. Each lookup has its own try, so one failure does
     * not stop the others.
     */
    init {
        try {
            statusBarColorMethod = Activity::class.java.getMethod(
                    StringDecoder.decrypt(""), Int::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        try {
            lightStatusBarMethod = Activity::class.java.getMethod(
                    StringDecoder.decrypt(""), Boolean::class.javaPrimitiveType!!)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        try {
            extraFlagsField = WindowManager.LayoutParams::class.java.getField(
                    StringDecoder.decrypt(""))
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        try {
            // getInt(null) reads a static field. Only NoSuchFieldException and
            // IllegalAccessException are caught here.
            lightStatusBarFlag = View::class.java.getField(
                    StringDecoder.decrypt("")).getInt(null)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the int value of the named field as a mask, then sets (add=true) or clears those bits
     * in a second int field and returns true only if that field changed. For example, flags 0b0100
     * with mask 0b0001 and add=true become 0b0101. params::class.java is the runtime class, so
     * getDeclaredField finds only fields declared directly on it, not inherited ones. Any failure
     * ends in false.
     */
    private fun setFlagBits(params: WindowManager.LayoutParams, addFieldName: String, add: Boolean): Boolean {
        try {
            val addField = params::class.java.getDeclaredField(addFieldName)
            addField.isAccessible = true
            val addValue = addField.getInt(params)

            val flagsField = params::class.java.getDeclaredField(StringDecoder.decrypt(""))
            flagsField.isAccessible = true
            val oldFlags = flagsField.getInt(params)
            val newFlags = if (add) oldFlags or addValue else oldFlags and addValue.inv()

            return if (oldFlags != newFlags) {
                flagsField.setInt(params, newFlags)
                true
            } else {
                false
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Calls the reflected boolean method when it exists. Only when that method is missing and
     * needWindow is true does it use the window route. Reflection errors are printed and
     * swallowed.
     */
    private fun applyActivityLightStatusBar(activity: Activity, dark: Boolean, needWindow: Boolean) {
        if (lightStatusBarMethod != null) {
            try {
                lightStatusBarMethod!!.invoke(activity, dark)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        } else if (needWindow) {
            setWindowLightStatusBar(activity.window, dark)
        }
    }

    /**
     * Writes the given int into the reflected extra-flags field of the window attributes. It skips
     * the write when the value is already equal or the field was not found.
     */
    private fun setWindowExtraFlag(window: Window, color: Int) {
        val attributes = window.attributes
        if (extraFlagsField != null) {
            try {
                val oldValue = extraFlagsField!!.getInt(attributes)
                if (oldValue != color) {
                    extraFlagsField!!.set(attributes, color)
                    // Reassigning the attributes is what makes the window apply the changed
                    // params.
                    window.attributes = attributes
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Sets the mask bits when dark is true and clears them otherwise, touching systemUiVisibility
     * only on a real change. For example, old 0b001 with mask 0b100 and dark=true gives 0b101.
     */
    private fun setViewLightStatusBar(decorView: View, dark: Boolean) {
        val oldVis = decorView.systemUiVisibility
        val newVis: Int = if (dark) {
            lightStatusBarFlag or oldVis
        } else {
            lightStatusBarFlag.inv() and oldVis
        }
        if (newVis != oldVis) {
            decorView.systemUiVisibility = newVis
        }
    }

    fun setStatusBarColor(activity: Activity, color: Int) {
        if (statusBarColorMethod != null) {
            try {
                statusBarColorMethod!!.invoke(activity, color)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        } else {
            // The threshold is 50 on calculateBrightness's 0–255 scale. Pure red 0xFF0000 gives
            // (255*38)>>7 = 75, so it counts as not dark.
            val dark = isDarkColor(color, 50)

            if (extraFlagsField != null) {
                // dark is passed as needWindow, so the window fallback runs only for dark colors
                // when the boolean method is missing.
                applyActivityLightStatusBar(activity, dark, dark)
                setWindowStatusBarColor(activity.window, color)
            } else {
                // Without the extra-flags field, no color is written at all; only the
                // light-status-bar mode is set.
                setActivityLightStatusBar(activity, dark)
            }
        }
    }

    fun setWindowStatusBarColor(window: Window, color: Int) {
        try {
            setWindowExtraFlag(window, color)
            // On API 23 and up, the visibility bits are always set with dark=true, whatever the
            // color.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                setViewLightStatusBar(window.decorView, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setWindowLightStatusBar(window: Window, dark: Boolean) {
        window.also {
            // Below M, it toggles bits in an attributes int field through setFlagBits, using a
            // mask from a named field. On M and up, it uses the view visibility bits and writes 0
            // to the extra-flags field.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                setFlagBits(it.attributes,
                        StringDecoder.decrypt(""),
                        dark)
            } else {
                setViewLightStatusBar(it.decorView, dark)
                setWindowExtraFlag(it, 0)
            }
        }
    }

    /**
     * Strictly below limit, so a brightness equal to limit counts as light.
     */
    fun isDarkColor(color: Int, limit: Int): Boolean {
        return calculateBrightness(color) < limit
    }

    fun setActivityLightStatusBar(activity: Activity, dark: Boolean) {
        applyActivityLightStatusBar(activity, dark, true)
    }

    /**
     * The weights 38, 75 and 15 sum to 128, so the shift by 7 divides by 128 and keeps the result
     * in 0–255. White 0xFFFFFF gives (255*128)>>7 = 255. The masks drop the alpha byte and any
     * sign bits from shr.
     */
    fun calculateBrightness(color: Int): Int {
        val red = color shr 16 and 0xFF
        val green = color shr 8 and 0xFF
        val blue = color and 0xFF
        return (red * 38 + green * 75 + blue * 15) shr 7
    }
}
