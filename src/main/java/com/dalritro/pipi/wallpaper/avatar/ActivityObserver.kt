package com.dalritro.pipi.wallpaper.avatar

import androidx.lifecycle.LifecycleObserver

/** The avatar page's observer on its activity's lifecycle. */
class ActivityObserver(val fragment: AvatarFragment) : LifecycleObserver
