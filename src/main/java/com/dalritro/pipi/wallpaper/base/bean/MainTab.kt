package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** One tab of the main screen as the server lists it (MainTabBean.tabList). */
@Keep
class MainTab
