package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData

/** The Room query's [LiveData] as the widget manager observes it (already a LiveData: itself). */
fun <T> LiveData<T>.toLiveData(): LiveData<T> = this
