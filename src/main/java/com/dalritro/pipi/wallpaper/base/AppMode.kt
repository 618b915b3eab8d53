package com.dalritro.pipi.wallpaper.base

/** How the app earns: in-app ads (IAA) or in-app purchases (IAP). */
enum class AppMode { IAA, IAP }
