package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

/** The new-user gift task as the server reports it; taskStatus 2 is "done"; needNum steps of which completeNum are done. */
@Keep
data class NewUserGiftBean(var taskStatus: Int = 0, var needNum: Int = 0, var completeNum: Int = 0)
