package com.dalritro.pipi.wallpaper.home.bean

/** The home page's daily-pick header (dayStr, recommendDoc, renew) is [HomeDayRecommendInfo]. */
typealias HomeDayRecommendBean = HomeDayRecommendInfo
