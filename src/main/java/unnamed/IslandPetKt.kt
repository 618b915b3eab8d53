/*
 * Maps a widget code to its IslandPetEnum, falling back to Null when nothing matches.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

fun fromWidgetCode(widgetCode: String): IslandPetEnum = IslandPetEnum.values().find {
    it.widgetCode == widgetCode
} ?: IslandPetEnum.Null
