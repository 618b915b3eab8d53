package com.dalritro.pipi.wallpaper.widget_new.custom_view

/** How many icon columns a quick-start grid shows ([curNum]) and the range the user may pick from. */
data class IconColumnNumBean(var curNum: Int = 4, var min: Int = 2, var max: Int = 6)
