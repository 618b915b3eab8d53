package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * The on-screen effects that a widget tap can show (knock the wooden fish, air conditioner hot/cold, ...):
 * [effectName] is the key kept in configs, [resId] its picker icon and [folderName] its animation folder in assets.
 */
enum class SpecialEffects(val effectName: String, val resId: Int, val folderName: String) {
    Knock_Woodenfish("Knock_Woodenfish", R.mipmap.ic_effect_knock_woodenfish, "effect_knock_woodenfish"),
    Buddha("Buddha", R.mipmap.ic_effect_buddha, "effect_buddha"),
    Purse("Purse", R.mipmap.ic_effect_purse, "effect_purse"),
    Hot("Hot", R.mipmap.ic_effect_hot, "effect_hot"),
    Cold("Cold", R.mipmap.ic_effect_cold, "effect_cold"),
}
