package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** The tag the server asks the home list to insert (kept by AppConfigManager). */
@Keep
class HomeInsertTagBean : Serializable
