package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Room
import com.dalritro.pipi.wallpaper.MainApplication
import unnamed.StringDecoder

/**
 * Builds the app widget Room database.
 */
object AppWidgetDatabaseInitializer : () -> AppWidgetDatabase {
    override fun invoke(): AppWidgetDatabase = Room.databaseBuilder(
        MainApplication.currentApp,
        AppWidgetDatabase::class.java,
        StringDecoder.decrypt("")
    )
        .fallbackToDestructiveMigration() // Clear all tables when version changes
        .allowMainThreadQueries() // Allow queries on the main thread
        .build()
}
