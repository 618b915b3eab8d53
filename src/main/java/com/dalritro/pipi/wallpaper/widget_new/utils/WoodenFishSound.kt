package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The knock sounds of the wooden-fish widget: shown name and raw sound resource. */
enum class WoodenFishSound(val soundName: String, val resId: Int) {
    Crisp("清脆", R.raw.wooden_fish_crisp),
}
