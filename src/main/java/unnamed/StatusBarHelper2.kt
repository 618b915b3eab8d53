/*
 * Switches an activity's status bar between light and dark content by reflection. It first tries a
 * method looked up by name on Activity, and otherwise falls back to window-level flags.
 * setLightStatusBar looks up that method and a LayoutParams field on each call, storing them in
 * darkStatusBarMethod and extraFlagField, and returns false if either lookup fails. The window
 * fallback chooses by API level: below M it toggles a private LayoutParams field, and from M on it
 * writes extraFlagField and the decor view's system UI visibility.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Field
import java.lang.reflect.Method

object StatusBarHelper2 {
    private const val NO_FLAGS = 0

    private var darkStatusBarMethod: Method? = null
    private var extraFlagField: Field? = null

    /**
     * Reads the named field's int as a mask, then sets or clears those bits in a second reflected
     * field; returns true only when the stored value changed, e.g. extra 0b0100 with mask 0b0001
     * and enable gives 0b0101 and true.
     */
    private fun setPrivateFlag(attr: WindowManager.LayoutParams, fieldName: String, enable: Boolean): Boolean {
        try {
            val fieldFlags = attr.javaClass.getDeclaredField(fieldName)
            fieldFlags.isAccessible = true
            val flags = fieldFlags.getInt(attr)
            val fieldExtraFlags = attr.javaClass.getDeclaredField(StringDecoder.decrypt(""))
            fieldExtraFlags.isAccessible = true
            val extraFlags = fieldExtraFlags.getInt(attr)
            var newExtraFlags = extraFlags
            if (enable) {
                newExtraFlags = extraFlags or flags
            } else {
                newExtraFlags = extraFlags and flags.inv()
            }
            if (extraFlags != newExtraFlags) {
                fieldExtraFlags.setInt(attr, newExtraFlags)
                return true
            }
        } catch (e: Exception) {
            Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        }
        return false
    }

    private fun setSystemUiFlag(v: View, enable: Boolean): Boolean {
        var decorViewFlags = v.systemUiVisibility
        val newDecorViewFlags: Int
        if (enable) {
            newDecorViewFlags = decorViewFlags or NO_FLAGS
        } else {
            newDecorViewFlags = decorViewFlags and NO_FLAGS.inv()
        }
        if (decorViewFlags != newDecorViewFlags) {
            decorViewFlags = newDecorViewFlags
            v.systemUiVisibility = decorViewFlags
        }
        // Returns true in every case, whether or not the visibility value was written.
        return true
    }

    /**
     * Writes only when the value differs, and reassigns window.attributes so the window applies
     * the changed params; does nothing if extraFlagField was never set.
     */
    private fun setWindowExtraFlags(window: Window, flags: Int) {
        val attr = window.attributes
        if (extraFlagField != null) {
            try {
                val oldFlag = extraFlagField!!.getInt(attr)
                if (oldFlag != flags) {
                    extraFlagField!!.set(attr, flags)
                    window.attributes = attr
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
    }

    private fun setWindowLightStatusBar(window: Window, enable: Boolean): Boolean {
        // Below API 23 the private-field route is used; from 23 on, the extra flags and decor view
        // flags are written instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val attr = window.attributes
            if (setPrivateFlag(attr, StringDecoder.decrypt(""), enable)) {
                return true
            }
        } else {
            val decorView = window.decorView
            setWindowExtraFlags(window, NO_FLAGS)
            return setSystemUiFlag(decorView, enable)
        }
        return false
    }

    fun setLightStatusBar(activity: Activity, enable: Boolean): Boolean {
        // Below KITKAT nothing is attempted and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // The lookup reruns on every call and overwrites the stored method; a
                // NoSuchMethodException ends the call with false before the field lookup.
                darkStatusBarMethod = Activity::class.java.getMethod(
                    StringDecoder.decrypt(""), java.lang.Boolean.TYPE
                )
            } catch (e: NoSuchMethodException) {
                Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                return false
            }

            try {
                extraFlagField = WindowManager.LayoutParams::class.java.getField(StringDecoder.decrypt(""))
            } catch (e: NoSuchFieldException) {
                Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                return false
            }

            if (darkStatusBarMethod != null) {
                try {
                    // The enable flag is passed as the single boolean argument; an exception here
                    // is logged and the method falls through to return false.
                    darkStatusBarMethod!!.invoke(activity, enable)
                    return true
                } catch (e: Exception) {
                    Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
                }

            } else {
                val window = activity.window
                if (setWindowLightStatusBar(window, enable)) {
                    return true
                }
            }

        }

        return false
    }
}
