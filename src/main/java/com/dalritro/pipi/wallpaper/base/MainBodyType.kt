package com.dalritro.pipi.wallpaper.base

/** Who publishes the app: a company or a person (decides the agreements shown). */
enum class MainBodyType { COMPANY, PERSONAL }
