package com.dalritro.pipi.wallpaper.detail.view

/** 详情页适配器的模式：普通，或为文字锁屏挑选壁纸 */
enum class AdapterMode { COMMON, TEXT_LOCK }
