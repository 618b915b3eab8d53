/*
 * Keeps a process-wide registry of open popup views in a synchronized, insertion-ordered map keyed
 * by each popup's hash code as a string. Popups register with addPopup and leave with removePopup.
 * dismissAll closes the ones showing and empties the registry, and isNotEmpty tells callers
 * whether any popup is still tracked.
 */
package unnamed

import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Collections

/**
 * 对话框管理类 - 用于统一管理应用的所有对话框
 */
object PopupManager {
    //对话框数据
    private val popups: MutableMap<String, BasePopupView> = Collections.synchronizedMap(LinkedHashMap())

    fun clear() {
        popups.clear()
    }

    fun addPopup(popup: BasePopupView) {
        val hashCode = popup.hashCode().toString()
        Tag.log(StringDecoder.decrypt("") + hashCode)
        // Adding a popup whose key is already present dismisses the stored one before it is
        // replaced.
        if (popups.containsKey(hashCode)) {
            popups[hashCode]?.dismiss()
        }
        popups[hashCode] = popup
    }

    val isNotEmpty: Boolean get() {
        if (popups.isNotEmpty()) {
            popups.keys.forEach { key ->
                val s = popups[key]?.javaClass?.simpleName
                Tag.log(StringDecoder.decrypt("") + s)
            }
        }
        return popups.isNotEmpty()
    }

    /** AdPresenter asks under this name */
    fun hasPopups(): Boolean = isNotEmpty

    fun dismissAll() {
        // The values are copied to a list first, so the map can change during a dismiss without
        // disturbing this loop.
        popups.values.toList().forEach {
            if (it.isShow()) it.dismiss()
        }
        popups.clear()
    }

    fun removePopup(popup: BasePopupView) {
        val hashCode = popup.hashCode().toString()
        if (popups.containsKey(hashCode)) {
            Tag.log(StringDecoder.decrypt("") + hashCode)
            popups.remove(hashCode)
        }
    }
}
