/*
 * Serializable category record holding an id, parent id, name, wallpaper type, default-show flag,
 * icon string, code and tab position.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
class CategoryBean : Serializable{
    var id              : Int = 0
    var parentId        : Int = 0
    var name: String? = ""
    var wallpaperType: Int = 0
    var defaultShow     : Boolean = false
    var beforeIcon      : String? = ""
    var code            : String? = ""
    var tabPos          : Int = 0

    /**
     * Builds the text by putting each field after a separator from StringDecoder.decrypt, then
     * closes it with a parenthesis.
     */
    override fun toString(): String {
        return "${StringDecoder.decrypt("")}$name${StringDecoder.decrypt("")}$id${StringDecoder.decrypt("")}$parentId${StringDecoder.decrypt("")}${wallpaperType}${StringDecoder.decrypt("")}$defaultShow${StringDecoder.decrypt("")}$beforeIcon${StringDecoder.decrypt("")}$code${StringDecoder.decrypt("")}$tabPos)"
    }
}
