package com.dalritro.pipi.wallpaper.home.bean

/** The author of a wallpaper (name, headUrl) is the theme package's [com.dalritro.pipi.wallpaper.theme.Author]. */
typealias AuthorBean = com.dalritro.pipi.wallpaper.theme.Author
